package com.mineza.ui.app.account.settings

import androidx.compose.runtime.Composable
import com.mineza.core.MR
import com.mineza.core.viewmodel.account.settings.SettingsViewModel
import com.mineza.ui.app.RouteScreen
import dev.icerock.moko.resources.compose.stringResource

/**
 * The screen of its route: its title and what [args] holds.
 */
@Composable
fun SettingsScreen(args: SettingsViewModel) {
    RouteScreen(stringResource(MR.strings.settings), args.savedStateHandle)
}
