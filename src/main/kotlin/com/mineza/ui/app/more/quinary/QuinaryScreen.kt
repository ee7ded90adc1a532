package com.mineza.ui.app.more.quinary

import androidx.compose.runtime.Composable
import com.mineza.core.viewmodel.more.quinary.QuinaryViewModel
import com.mineza.ui.app.RouteScreen

/**
 * The screen of its route: what [viewModel] holds.
 */
@Composable
fun QuinaryScreen(viewModel: QuinaryViewModel) {
    RouteScreen(null, viewModel.savedState)
}
