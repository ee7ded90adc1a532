/*
 * Renders the Secondary destination: routeViewModel is asked for a SecondaryViewModel, with
 * AltFactoryRefA given as the factory, and SecondaryScreen receives the result.
 */
package com.mineza.ui.app.nav

import androidx.compose.runtime.Composable
import com.mineza.core.impl.nav.NavArgs
import com.mineza.core.impl.nav.NavEvent
import com.mineza.core.impl.nav.ViewContext
import com.mineza.core.viewmodel.main.secondary.SecondaryViewModel
import com.mineza.ui.app.main.secondary.SecondaryScreen
import com.mineza.ui.state.AppState
import moe.tlaster.precompose.navigation.BackStackEntry

/**
 * Keeps the app state, navigation callback, view context and route arguments from construction so
 * each invoke can forward them.
 */
internal class SecondaryRouteLambda(
    private val appState: AppState,
    private val onNavigate: (NavEvent) -> Unit,
    private val viewContext: ViewContext,
    private val savedState: NavArgs,
) {

    @Composable
    operator fun invoke(entry: BackStackEntry) {
        // Besides the entry, every argument here is a constructor field or a fixed reference, so
        // repeated calls send identical inputs.
        SecondaryScreen(
            routeViewModel(
                appState = appState,
                onNavigate = onNavigate,
                viewContext = viewContext,
                savedState = savedState,
                entry = entry,
                viewModelClass = SecondaryViewModel::class,
                factory = AltFactoryRefA,
            )
        )
    }

}
