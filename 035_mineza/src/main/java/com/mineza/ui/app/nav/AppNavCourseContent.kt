/*
 * Maps a course back stack entry to CourseScreen, whose args come from setupNavArgs given the
 * entry and the state this class holds.
 */
package com.mineza.ui.app.nav

import androidx.compose.runtime.Composable
import com.mineza.core.impl.nav.NavArgs
import com.mineza.core.impl.nav.NavEvent
import com.mineza.core.impl.nav.ViewContext
import com.mineza.core.viewmodel.course.CourseViewModel
import com.mineza.ui.app.course.CourseScreen
import com.mineza.ui.state.AppState
import moe.tlaster.precompose.navigation.BackStackEntry

/**
 * Host, callback, view context and nav args are fixed per instance; a null onNavigate is forwarded
 * as is.
 */
internal class AppNavCourseContent(
    private val host: AppState,
    private val onNavigate: ((NavEvent) -> Unit)?,
    private val dataSource: ViewContext,
    private val uiState: NavArgs
){
    /**
     * Operator invoke lets an instance be called as content(entry), and only inside a composition.
     */
    @Composable
    operator fun invoke(
        entry: BackStackEntry
    ) {
        CourseScreen(
            args = setupNavArgs<CourseViewModel>(
                host = host,
                onNavigate = onNavigate,
                dataSource = dataSource,
                uiState = uiState,
                entry = entry,
                viewModelKClass = CourseViewModel::class,
                viewModelConstructor = { savedStateHandle, viewContext ->
                    CourseViewModel(savedStateHandle, viewContext)
                }
            )
        )
    }
}
