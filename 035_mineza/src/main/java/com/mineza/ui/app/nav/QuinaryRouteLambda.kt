package com.mineza.ui.app.nav

import androidx.compose.runtime.Composable
import com.mineza.core.impl.appstate.NavArgs
import com.mineza.core.impl.appstate.NavEvent
import com.mineza.core.impl.nav.ViewContext
import com.mineza.core.viewmodel.more.quinary.QuinaryViewModel
import com.mineza.ui.state.AppState
import h.a.a.c.g

/**
 * Captures the navigation dependencies once so the route can be invoked with just the entry.
 */
internal class QuinaryRouteLambda(
    private val appState: AppState,
    private val onNavigate: (NavEvent) -> Unit,
    private val viewContext: ViewContext,
    private val savedState: NavArgs,
) {

    /**
     * Requests QuinaryViewModel through routeViewModel, built by QuinaryFactoryRef.
     */
    @Composable
    operator fun invoke(entry: g) {
        routeViewModel(
            appState = appState,
            onNavigate = onNavigate,
            viewContext = viewContext,
            savedState = savedState,
            entry = entry,
            viewModelClass = QuinaryViewModel::class,
            factory = QuinaryFactoryRef,
        )
    }

}
