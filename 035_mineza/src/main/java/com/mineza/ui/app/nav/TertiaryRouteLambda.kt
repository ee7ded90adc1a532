package com.mineza.ui.app.nav

import androidx.compose.runtime.Composable
import com.mineza.core.impl.appstate.NavArgs
import com.mineza.core.impl.appstate.NavEvent
import com.mineza.core.impl.nav.ViewContext
import com.mineza.core.viewmodel.extra.tertiary.TertiaryViewModel
import com.mineza.ui.app.extra.tertiary.TertiaryScreen
import com.mineza.ui.state.AppState
import h.a.a.c.g

/**
 * Has the same captured dependencies as the other route classes. Only the view model class,
 * factory and screen differ.
 */
internal class TertiaryRouteLambda(
    private val appState: AppState,
    private val onNavigate: (NavEvent) -> Unit,
    private val viewContext: ViewContext,
    private val savedState: NavArgs,
) {

    /**
     * SavedStateFactoryRef returns TertiaryViewModel, so the factory's result type matches
     * viewModelClass here.
     */
    @Composable
    operator fun invoke(entry: g) {
        TertiaryScreen(
            routeViewModel(
                appState = appState,
                onNavigate = onNavigate,
                viewContext = viewContext,
                savedState = savedState,
                entry = entry,
                viewModelClass = TertiaryViewModel::class,
                factory = SavedStateFactoryRef,
            )
        )
    }

}
