/*
 * Maps a home back stack entry to HomeScreen, passing it the result of setupNavArgs built from the
 * entry and the values held here.
 */
package com.mineza.ui.app.nav

import androidx.compose.runtime.Composable
import com.mineza.core.impl.nav.NavArgs
import com.mineza.core.impl.nav.NavEvent
import com.mineza.core.impl.nav.ViewContext
import com.mineza.core.viewmodel.home.HomeViewModel
import com.mineza.ui.app.home.HomeScreen
import com.mineza.ui.state.AppState
import moe.tlaster.precompose.navigation.BackStackEntry

/**
 * The constructor values are shared by every call to invoke; onNavigate may be null.
 */
internal class AppNavHomeContent(
    private val host: AppState,
    private val onNavigate: ((NavEvent) -> Unit)?,
    private val dataSource: ViewContext,
    private val uiState: NavArgs
){
    @Composable
    operator fun invoke(
        entry: BackStackEntry
    ) {
        // HomeViewModel is built only inside the lambda, from the saved state handle and view
        // context that setupNavArgs hands it.
        HomeScreen(
            args = setupNavArgs<HomeViewModel>(
                host = host,
                onNavigate = onNavigate,
                dataSource = dataSource,
                uiState = uiState,
                entry = entry,
                viewModelKClass = HomeViewModel::class,
                viewModelConstructor = { savedStateHandle, viewContext ->
                    HomeViewModel(savedStateHandle, viewContext)
                }
            )
        )
    }
}
