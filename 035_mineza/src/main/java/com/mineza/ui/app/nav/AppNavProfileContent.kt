/*
 * Maps a profile back stack entry to ProfileScreen, whose args setupNavArgs builds from the entry
 * and the state captured at construction.
 */
package com.mineza.ui.app.nav

import androidx.compose.runtime.Composable
import com.mineza.core.impl.nav.NavArgs
import com.mineza.core.impl.nav.NavEvent
import com.mineza.core.impl.nav.ViewContext
import com.mineza.core.viewmodel.account.profile.ProfileViewModel
import com.mineza.ui.app.account.profile.ProfileScreen
import com.mineza.ui.state.AppState
import moe.tlaster.precompose.navigation.BackStackEntry

/**
 * Holds app state, a nullable navigation callback, a view context and nav args, none of which
 * change after construction.
 */
internal class AppNavProfileContent(
    private val host: AppState,
    private val onNavigate: ((NavEvent) -> Unit)?,
    private val dataSource: ViewContext,
    private val uiState: NavArgs
){
    @Composable
    operator fun invoke(
        entry: BackStackEntry
    ) {
        // The type argument, viewModelKClass and lambda all name ProfileViewModel; the lambda gets
        // a saved state handle and view context.
        ProfileScreen(
            args = setupNavArgs<ProfileViewModel>(
                host = host,
                onNavigate = onNavigate,
                dataSource = dataSource,
                uiState = uiState,
                entry = entry,
                viewModelKClass = ProfileViewModel::class,
                viewModelConstructor = { savedStateHandle, viewContext ->
                    ProfileViewModel(savedStateHandle, viewContext)
                }
            )
        )
    }
}
