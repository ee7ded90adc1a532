package com.mineza.core.viewmodel.course

import com.mineza.core.impl.nav.UstadSavedStateHandle
import com.mineza.core.impl.nav.ViewContext
import moe.tlaster.precompose.viewmodel.ViewModel

/**
 * The view model of one back-stack entry of its route: the entry's saved state and the app's
 * view context.
 */
class CourseListViewModel(
    val savedStateHandle: UstadSavedStateHandle,
    val viewContext: ViewContext,
) : ViewModel()
