/*
 * Maps a back stack entry to CourseListScreen, with args built by setupNavArgs from the entry and
 * the four values this class keeps.
 */
package com.mineza.ui.app.nav

import androidx.compose.runtime.Composable
import com.mineza.core.impl.nav.NavArgs
import com.mineza.core.impl.nav.NavEvent
import com.mineza.core.impl.nav.ViewContext
import com.mineza.core.viewmodel.course.CourseListViewModel
import com.mineza.ui.app.course.CourseListScreen
import com.mineza.ui.state.AppState
import moe.tlaster.precompose.navigation.BackStackEntry

/**
 * Host, onNavigate, dataSource and uiState are fixed per instance and reused for each entry; a
 * null onNavigate is passed on.
 */
internal class AppNavListContent(
    private val host: AppState,
    private val onNavigate: ((NavEvent) -> Unit)?,
    private val dataSource: ViewContext,
    private val uiState: NavArgs
){
    @Composable
    operator fun invoke(
        entry: BackStackEntry
    ) {
        CourseListScreen(
            args = setupNavArgs<CourseListViewModel>(
                host = host,
                onNavigate = onNavigate,
                dataSource = dataSource,
                uiState = uiState,
                entry = entry,
                viewModelKClass = CourseListViewModel::class,
                viewModelConstructor = { savedStateHandle, viewContext ->
                    CourseListViewModel(savedStateHandle, viewContext)
                }
            )
        )
    }
}
