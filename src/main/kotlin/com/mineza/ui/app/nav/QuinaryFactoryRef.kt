package com.mineza.ui.app.nav

import com.mineza.core.impl.nav.UstadSavedStateHandle
import com.mineza.core.viewmodel.more.quinary.QuinaryViewModel
import org.kodein.di.DI

/**
 * The factory function itself, as routeViewModel receives it: builds a
 * QuinaryViewModel from DI and the entry's saved state.
 */
internal object QuinaryFactoryRef: (DI, UstadSavedStateHandle) -> QuinaryViewModel {
    override fun invoke(
        di: DI,
        savedState: UstadSavedStateHandle,
    ): QuinaryViewModel {
        return QuinaryViewModel(
            di = di,
            savedState = savedState,
        )
    }
}
