package com.mineza.ui.app.main.secondary

import androidx.compose.runtime.Composable
import com.mineza.core.viewmodel.main.secondary.SecondaryViewModel
import com.mineza.ui.app.RouteScreen

/**
 * The screen of its route: what [viewModel] holds.
 */
@Composable
fun SecondaryScreen(viewModel: SecondaryViewModel) {
    RouteScreen(null, viewModel.savedState)
}
