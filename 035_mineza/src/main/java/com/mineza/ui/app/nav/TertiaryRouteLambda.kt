/*
 * Renders the Tertiary destination: a back-stack entry goes to routeViewModel, which is asked for
 * a TertiaryViewModel built by SavedStateFactoryRef, and TertiaryScreen displays it.
 */
package com.mineza.ui.app.nav

import androidx.compose.runtime.Composable
import com.mineza.core.impl.nav.NavArgs
import com.mineza.core.impl.nav.NavEvent
import com.mineza.core.impl.nav.ViewContext
import com.mineza.core.viewmodel.extra.tertiary.TertiaryViewModel
import com.mineza.ui.app.extra.tertiary.TertiaryScreen
import com.mineza.ui.state.AppState
import moe.tlaster.precompose.navigation.BackStackEntry

/**
 * Stores the app state, navigation callback, view context and route arguments that each invoke
 * passes through.
 */
internal class TertiaryRouteLambda(
    private val appState: AppState,
    private val onNavigate: (NavEvent) -> Unit,
    private val viewContext: ViewContext,
    private val savedState: NavArgs,
) {

    @Composable
    operator fun invoke(entry: BackStackEntry) {
        // SavedStateFactoryRef returns TertiaryViewModel, so the factory matches the class passed
        // beside it.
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
