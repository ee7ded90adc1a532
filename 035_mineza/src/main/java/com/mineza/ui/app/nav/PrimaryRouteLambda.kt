/*
 * Renders the Primary destination by asking routeViewModel for a PrimaryViewModel, with
 * SavedStateFactoryRefA named as the factory, and handing the result to PrimaryScreen.
 */
package com.mineza.ui.app.nav

import androidx.compose.runtime.Composable
import com.mineza.core.impl.nav.NavArgs
import com.mineza.core.impl.nav.NavEvent
import com.mineza.core.impl.nav.ViewContext
import com.mineza.core.viewmodel.main.primary.PrimaryViewModel
import com.mineza.ui.app.main.primary.PrimaryScreen
import com.mineza.ui.state.AppState
import moe.tlaster.precompose.navigation.BackStackEntry

/**
 * Captures the app state, navigation callback, view context and route arguments at construction
 * and passes them along on each invoke.
 */
internal class PrimaryRouteLambda(
    private val appState: AppState,
    private val onNavigate: (NavEvent) -> Unit,
    private val viewContext: ViewContext,
    private val savedState: NavArgs,
) {

    @Composable
    operator fun invoke(entry: BackStackEntry) {
        // Only the back-stack entry varies between calls, and every other argument comes from the
        // constructor fields.
        PrimaryScreen(
            routeViewModel(
                appState = appState,
                onNavigate = onNavigate,
                viewContext = viewContext,
                savedState = savedState,
                entry = entry,
                viewModelClass = PrimaryViewModel::class,
                factory = SavedStateFactoryRefA,
            )
        )
    }

}
