package com.mineza.core.viewmodel.main.primary

import com.mineza.core.impl.nav.UstadSavedStateHandle
import moe.tlaster.precompose.viewmodel.ViewModel
import org.kodein.di.DI

/**
 * The view model of one back-stack entry of its route: the app's DI and the entry's saved state.
 */
class PrimaryViewModel(
    val di: DI,
    val savedState: UstadSavedStateHandle,
) : ViewModel()
