package com.mineza.ui.app.extra.tertiary

import androidx.compose.runtime.Composable
import com.mineza.core.viewmodel.extra.tertiary.TertiaryViewModel
import com.mineza.ui.app.RouteScreen

/**
 * The screen of its route: what [viewModel] holds.
 */
@Composable
fun TertiaryScreen(viewModel: TertiaryViewModel) {
    RouteScreen(null, viewModel.savedState)
}
