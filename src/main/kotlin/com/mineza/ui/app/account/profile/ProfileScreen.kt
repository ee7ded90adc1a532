package com.mineza.ui.app.account.profile

import androidx.compose.runtime.Composable
import com.mineza.core.MR
import com.mineza.core.viewmodel.account.profile.ProfileViewModel
import com.mineza.ui.app.RouteScreen
import dev.icerock.moko.resources.compose.stringResource

/**
 * The screen of its route: its title and what [args] holds.
 */
@Composable
fun ProfileScreen(args: ProfileViewModel) {
    RouteScreen(stringResource(MR.strings.profile), args.savedStateHandle)
}
