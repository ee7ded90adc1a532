package com.mineza.ui.app.nav

import com.mineza.core.impl.nav.UstadSavedStateHandle
import com.mineza.core.viewmodel.main.secondary.SecondaryViewModel
import org.kodein.di.DI

/**
 * The factory function itself, as routeViewModel receives it: builds a
 * SecondaryViewModel from DI and the entry's saved state.
 */
internal object AltFactoryRefA: (DI, UstadSavedStateHandle) -> SecondaryViewModel {
    override fun invoke(
        di: DI,
        savedState: UstadSavedStateHandle,
    ): SecondaryViewModel {
        return SecondaryViewModel(
            di = di,
            savedState = savedState,
        )
    }
}
