/*
 * Maps a settings back stack entry to SettingsScreen, whose args come from setupNavArgs given the
 * entry and the values held here.
 */
package com.mineza.ui.app.nav

import androidx.compose.runtime.Composable
import com.mineza.core.impl.nav.NavArgs
import com.mineza.core.impl.nav.NavEvent
import com.mineza.core.impl.nav.ViewContext
import com.mineza.core.viewmodel.account.settings.SettingsViewModel
import com.mineza.ui.app.account.settings.SettingsScreen
import com.mineza.ui.state.AppState
import moe.tlaster.precompose.navigation.BackStackEntry

/**
 * Constructor values stay fixed and are shared by all entries; onNavigate may be null and is
 * forwarded without a check.
 */
internal class AppNavSettingsContent(
    private val host: AppState,
    private val onNavigate: ((NavEvent) -> Unit)?,
    private val dataSource: ViewContext,
    private val uiState: NavArgs
){
    @Composable
    operator fun invoke(
        entry: BackStackEntry
    ) {
        SettingsScreen(
            args = setupNavArgs<SettingsViewModel>(
                host = host,
                onNavigate = onNavigate,
                dataSource = dataSource,
                uiState = uiState,
                entry = entry,
                viewModelKClass = SettingsViewModel::class,
                viewModelConstructor = { savedStateHandle, viewContext ->
                    SettingsViewModel(savedStateHandle, viewContext)
                }
            )
        )
    }
}
