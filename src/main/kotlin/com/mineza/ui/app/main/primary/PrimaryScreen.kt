package com.mineza.ui.app.main.primary

import androidx.compose.runtime.Composable
import com.mineza.core.viewmodel.main.primary.PrimaryViewModel
import com.mineza.ui.app.RouteScreen

/**
 * The screen of its route: what [viewModel] holds.
 */
@Composable
fun PrimaryScreen(viewModel: PrimaryViewModel) {
    RouteScreen(null, viewModel.savedState)
}
