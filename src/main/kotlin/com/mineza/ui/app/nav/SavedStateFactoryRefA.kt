package com.mineza.ui.app.nav

import com.mineza.core.impl.nav.UstadSavedStateHandle
import com.mineza.core.viewmodel.main.primary.PrimaryViewModel
import org.kodein.di.DI

/**
 * The factory function itself, as routeViewModel receives it: builds a
 * PrimaryViewModel from DI and the entry's saved state.
 */
internal object SavedStateFactoryRefA: (DI, UstadSavedStateHandle) -> PrimaryViewModel {
    override fun invoke(
        di: DI,
        savedState: UstadSavedStateHandle,
    ): PrimaryViewModel {
        return PrimaryViewModel(
            di = di,
            savedState = savedState,
        )
    }
}
