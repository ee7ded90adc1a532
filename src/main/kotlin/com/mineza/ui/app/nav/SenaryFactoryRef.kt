package com.mineza.ui.app.nav

import com.mineza.core.impl.nav.UstadSavedStateHandle
import com.mineza.core.viewmodel.other.senary.SenaryViewModel
import org.kodein.di.DI

/**
 * The factory function itself, as routeViewModel receives it: builds a
 * SenaryViewModel from DI and the entry's saved state.
 */
internal object SenaryFactoryRef: (DI, UstadSavedStateHandle) -> SenaryViewModel {
    override fun invoke(
        di: DI,
        savedState: UstadSavedStateHandle,
    ): SenaryViewModel {
        return SenaryViewModel(
            di = di,
            savedState = savedState,
        )
    }
}
