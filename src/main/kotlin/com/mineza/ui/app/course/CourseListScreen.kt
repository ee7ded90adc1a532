package com.mineza.ui.app.course

import androidx.compose.runtime.Composable
import com.mineza.core.MR
import com.mineza.core.viewmodel.course.CourseListViewModel
import com.mineza.ui.app.RouteScreen
import dev.icerock.moko.resources.compose.stringResource

/**
 * The screen of its route: its title and what [args] holds.
 */
@Composable
fun CourseListScreen(args: CourseListViewModel) {
    RouteScreen(stringResource(MR.strings.courses), args.savedStateHandle)
}
