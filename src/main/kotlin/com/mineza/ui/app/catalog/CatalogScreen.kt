package com.mineza.ui.app.catalog

import androidx.compose.runtime.Composable
import com.mineza.core.MR
import com.mineza.core.viewmodel.catalog.CatalogViewModel
import com.mineza.ui.app.RouteScreen
import dev.icerock.moko.resources.compose.stringResource

/**
 * The screen of its route: its title and what [args] holds.
 */
@Composable
fun CatalogScreen(args: CatalogViewModel) {
    RouteScreen(stringResource(MR.strings.library), args.savedStateHandle)
}
