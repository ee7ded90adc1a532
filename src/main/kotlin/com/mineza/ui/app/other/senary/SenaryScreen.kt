package com.mineza.ui.app.other.senary

import androidx.compose.runtime.Composable
import com.mineza.core.viewmodel.other.senary.SenaryViewModel
import com.mineza.ui.app.RouteScreen

/**
 * The screen of its route: what [viewModel] holds.
 */
@Composable
fun SenaryScreen(viewModel: SenaryViewModel) {
    RouteScreen(null, viewModel.savedState)
}
