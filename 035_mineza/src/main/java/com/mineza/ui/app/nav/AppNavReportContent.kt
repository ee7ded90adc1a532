/*
 * Maps a report back stack entry to ReportScreen by passing it the args that setupNavArgs builds
 * from the entry and this class's fields.
 */
package com.mineza.ui.app.nav

import androidx.compose.runtime.Composable
import com.mineza.core.impl.nav.NavArgs
import com.mineza.core.impl.nav.NavEvent
import com.mineza.core.impl.nav.ViewContext
import com.mineza.core.viewmodel.report.ReportViewModel
import com.mineza.ui.app.report.ReportScreen
import com.mineza.ui.state.AppState
import moe.tlaster.precompose.navigation.BackStackEntry

/**
 * Every field is read-only, so each invoke call forwards the same four values with a new entry.
 */
internal class AppNavReportContent(
    private val host: AppState,
    private val onNavigate: ((NavEvent) -> Unit)?,
    private val dataSource: ViewContext,
    private val uiState: NavArgs
){
    @Composable
    operator fun invoke(
        entry: BackStackEntry
    ) {
        // ReportViewModel is built only inside the lambda, if setupNavArgs calls it.
        ReportScreen(
            args = setupNavArgs<ReportViewModel>(
                host = host,
                onNavigate = onNavigate,
                dataSource = dataSource,
                uiState = uiState,
                entry = entry,
                viewModelKClass = ReportViewModel::class,
                viewModelConstructor = { savedStateHandle, viewContext ->
                    ReportViewModel(savedStateHandle, viewContext)
                }
            )
        )
    }
}
