package com.mineza.ui.app.home

import androidx.compose.runtime.Composable
import com.mineza.core.MR
import com.mineza.core.viewmodel.home.HomeViewModel
import com.mineza.ui.app.RouteScreen
import dev.icerock.moko.resources.compose.stringResource

/**
 * The screen of its route: its title and what [args] holds.
 */
@Composable
fun HomeScreen(args: HomeViewModel) {
    RouteScreen(stringResource(MR.strings.home), args.savedStateHandle)
}
