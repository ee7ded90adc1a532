package com.mineza.ui.app.extra.alt

import androidx.compose.runtime.Composable
import com.mineza.core.viewmodel.extra.alt.AltViewModel
import com.mineza.ui.app.RouteScreen

/**
 * The screen of its route: what [viewModel] holds.
 */
@Composable
fun AltScreen(viewModel: AltViewModel) {
    RouteScreen(null, viewModel.savedState)
}
