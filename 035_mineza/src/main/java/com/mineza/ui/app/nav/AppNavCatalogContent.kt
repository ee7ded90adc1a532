/*
 * Turns a catalog back stack entry into a CatalogScreen by letting setupNavArgs merge the entry
 * with the state held here into the screen's args.
 */
package com.mineza.ui.app.nav

import androidx.compose.runtime.Composable
import com.mineza.core.impl.nav.NavArgs
import com.mineza.core.impl.nav.NavEvent
import com.mineza.core.impl.nav.ViewContext
import com.mineza.core.viewmodel.catalog.CatalogViewModel
import com.mineza.ui.app.catalog.CatalogScreen
import com.mineza.ui.state.AppState
import moe.tlaster.precompose.navigation.BackStackEntry

/**
 * All four values are fixed at construction and reused for every entry; onNavigate may be null and
 * is passed on unchanged.
 */
internal class AppNavCatalogContent(
    private val host: AppState,
    private val onNavigate: ((NavEvent) -> Unit)?,
    private val dataSource: ViewContext,
    private val uiState: NavArgs
){
    @Composable
    operator fun invoke(
        entry: BackStackEntry
    ) {
        // The constructor lambda runs only if setupNavArgs calls it, with its saved state handle
        // and view context.
        CatalogScreen(
            args = setupNavArgs<CatalogViewModel>(
                host = host,
                onNavigate = onNavigate,
                dataSource = dataSource,
                uiState = uiState,
                entry = entry,
                viewModelKClass = CatalogViewModel::class,
                viewModelConstructor = { savedStateHandle, viewContext ->
                    CatalogViewModel(savedStateHandle, viewContext)
                }
            )
        )
    }
}
