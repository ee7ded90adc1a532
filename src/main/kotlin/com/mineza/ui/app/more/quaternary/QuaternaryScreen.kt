package com.mineza.ui.app.more.quaternary

import androidx.compose.runtime.Composable
import com.mineza.core.viewmodel.more.quaternary.QuaternaryViewModel
import com.mineza.ui.app.RouteScreen

/**
 * The screen of its route: what [viewModel] holds.
 */
@Composable
fun QuaternaryScreen(viewModel: QuaternaryViewModel) {
    RouteScreen(null, viewModel.savedState)
}
