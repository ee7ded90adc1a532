package com.mineza.ui.app.content.detail

import androidx.compose.runtime.Composable
import com.mineza.core.MR
import com.mineza.core.viewmodel.content.detail.DetailViewModel
import com.mineza.ui.app.RouteScreen
import dev.icerock.moko.resources.compose.stringResource

/**
 * The screen of its route: its title and what [args] holds.
 */
@Composable
fun DetailScreen(args: DetailViewModel) {
    RouteScreen(stringResource(MR.strings.content), args.savedStateHandle)
}
