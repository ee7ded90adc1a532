/*
 * Supplies the composable body of the Quinary destination, turning a back-stack entry into a
 * rendered QuinaryScreen. The constructor fixes the app state, navigation callback, view context
 * and route arguments, and invoke combines them with the entry when requesting the view model.
 */
package com.mineza.ui.app.nav

import androidx.compose.runtime.Composable
import com.mineza.core.impl.nav.NavArgs
import com.mineza.core.impl.nav.NavEvent
import com.mineza.core.impl.nav.ViewContext
import com.mineza.core.viewmodel.more.quinary.QuinaryViewModel
import com.mineza.ui.app.more.quinary.QuinaryScreen
import com.mineza.ui.state.AppState
import moe.tlaster.precompose.navigation.BackStackEntry

/**
 * All four fields are read only inside invoke, and none is changed after construction.
 */
internal class QuinaryRouteLambda(
    private val appState: AppState,
    private val onNavigate: (NavEvent) -> Unit,
    private val viewContext: ViewContext,
    private val savedState: NavArgs,
) {

    /**
     * Requests QuinaryViewModel through routeViewModel, built by QuinaryFactoryRef, and hands it
     * to QuinaryScreen.
     */
    @Composable
    operator fun invoke(entry: BackStackEntry) {
        // If QuinaryFactoryRef were swapped for another factory, that factory must still produce a
        // QuinaryViewModel to match the class passed beside it.
        QuinaryScreen(
            routeViewModel(
                appState = appState,
                onNavigate = onNavigate,
                viewContext = viewContext,
                savedState = savedState,
                entry = entry,
                viewModelClass = QuinaryViewModel::class,
                factory = QuinaryFactoryRef,
            )
        )
    }

}
