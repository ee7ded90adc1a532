/*
 * Creates an AltViewModel from a DI container and a saved-state handle, for use as a route's view
 * model factory.
 */
package com.mineza.ui.app.nav

import com.mineza.core.impl.nav.UstadSavedStateHandle
import com.mineza.core.viewmodel.extra.alt.AltViewModel
import org.kodein.di.DI

internal object AltFactoryRef: (DI, UstadSavedStateHandle) -> AltViewModel{
    override fun invoke(
        di: DI,
        savedState: UstadSavedStateHandle,
    ): AltViewModel {
        // Each call constructs a new AltViewModel, and the object itself keeps no state.
        return AltViewModel(
            di = di,
            savedState = savedState,
        )
    }
}
