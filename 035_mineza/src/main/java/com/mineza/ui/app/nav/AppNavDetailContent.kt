/*
 * Maps a detail back stack entry to DetailScreen by building its args through setupNavArgs from
 * the entry plus the state captured here.
 */
package com.mineza.ui.app.nav

import androidx.compose.runtime.Composable
import com.mineza.core.impl.nav.NavArgs
import com.mineza.core.impl.nav.NavEvent
import com.mineza.core.impl.nav.ViewContext
import com.mineza.core.viewmodel.content.detail.DetailViewModel
import com.mineza.ui.app.content.detail.DetailScreen
import com.mineza.ui.state.AppState
import moe.tlaster.precompose.navigation.BackStackEntry

/**
 * One instance can serve many entries, since only the entry changes between calls to invoke.
 */
internal class AppNavDetailContent(
    private val host: AppState,
    private val onNavigate: ((NavEvent) -> Unit)?,
    private val dataSource: ViewContext,
    private val uiState: NavArgs
){
    @Composable
    operator fun invoke(
        entry: BackStackEntry
    ) {
        // The type argument, viewModelKClass and the lambda's result all name DetailViewModel, and
        // the lambda runs only if setupNavArgs calls it.
        DetailScreen(
            args = setupNavArgs<DetailViewModel>(
                host = host,
                onNavigate = onNavigate,
                dataSource = dataSource,
                uiState = uiState,
                entry = entry,
                viewModelKClass = DetailViewModel::class,
                viewModelConstructor = { savedStateHandle, viewContext ->
                    DetailViewModel(savedStateHandle, viewContext)
                }
            )
        )
    }
}
