/*
 * Draws the Senary destination by obtaining a SenaryViewModel through routeViewModel, with
 * SenaryFactoryRef as the factory, and passing it to SenaryScreen.
 */
package com.mineza.ui.app.nav

import androidx.compose.runtime.Composable
import com.mineza.core.impl.nav.NavArgs
import com.mineza.core.impl.nav.NavEvent
import com.mineza.core.impl.nav.ViewContext
import com.mineza.core.viewmodel.other.senary.SenaryViewModel
import com.mineza.ui.app.other.senary.SenaryScreen
import com.mineza.ui.state.AppState
import moe.tlaster.precompose.navigation.BackStackEntry

/**
 * Retains the app state, navigation callback, view context and route arguments that invoke
 * forwards to routeViewModel.
 */
internal class SenaryRouteLambda(
    private val appState: AppState,
    private val onNavigate: (NavEvent) -> Unit,
    private val viewContext: ViewContext,
    private val savedState: NavArgs,
) {

    @Composable
    operator fun invoke(entry: BackStackEntry) {
        // Only the back-stack entry differs from call to call, and the remaining arguments come
        // from the fields.
        SenaryScreen(
            routeViewModel(
                appState = appState,
                onNavigate = onNavigate,
                viewContext = viewContext,
                savedState = savedState,
                entry = entry,
                viewModelClass = SenaryViewModel::class,
                factory = SenaryFactoryRef,
            )
        )
    }

}
