package com.mineza.ui.app.nav

import com.mineza.core.impl.nav.UstadSavedStateHandle
import com.mineza.core.viewmodel.more.quaternary.QuaternaryViewModel
import org.kodein.di.DI

/**
 * The factory function itself, as routeViewModel receives it: builds a
 * QuaternaryViewModel from DI and the entry's saved state.
 */
internal object QuaternaryFactoryRef: (DI, UstadSavedStateHandle) -> QuaternaryViewModel {
    override fun invoke(
        di: DI,
        savedState: UstadSavedStateHandle,
    ): QuaternaryViewModel {
        return QuaternaryViewModel(
            di = di,
            savedState = savedState,
        )
    }
}
