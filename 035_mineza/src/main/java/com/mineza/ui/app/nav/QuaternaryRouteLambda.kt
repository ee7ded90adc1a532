/*
 * Draws the Quaternary destination: for the given back-stack entry it requests a
 * QuaternaryViewModel from routeViewModel, naming QuaternaryFactoryRef as the factory, and renders
 * QuaternaryScreen with it.
 */
package com.mineza.ui.app.nav

import androidx.compose.runtime.Composable
import com.mineza.core.impl.nav.NavArgs
import com.mineza.core.impl.nav.NavEvent
import com.mineza.core.impl.nav.ViewContext
import com.mineza.core.viewmodel.more.quaternary.QuaternaryViewModel
import com.mineza.ui.app.more.quaternary.QuaternaryScreen
import com.mineza.ui.state.AppState
import moe.tlaster.precompose.navigation.BackStackEntry

/**
 * Holds the app state, navigation callback, view context and route arguments that invoke hands to
 * routeViewModel.
 */
internal class QuaternaryRouteLambda(
    private val appState: AppState,
    private val onNavigate: (NavEvent) -> Unit,
    private val viewContext: ViewContext,
    private val savedState: NavArgs,
) {

    @Composable
    operator fun invoke(entry: BackStackEntry) {
        // The entry is the only per-call input, and viewModelClass must name the same type the
        // factory builds.
        QuaternaryScreen(
            routeViewModel(
                appState = appState,
                onNavigate = onNavigate,
                viewContext = viewContext,
                savedState = savedState,
                entry = entry,
                viewModelClass = QuaternaryViewModel::class,
                factory = QuaternaryFactoryRef,
            )
        )
    }

}
