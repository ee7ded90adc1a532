/*
 * Creates a TertiaryViewModel from a DI container and a saved-state handle, and
 * TertiaryRouteLambda passes it as its factory.
 */
package com.mineza.ui.app.nav

import com.mineza.core.impl.nav.UstadSavedStateHandle
import com.mineza.core.viewmodel.extra.tertiary.TertiaryViewModel
import org.kodein.di.DI

internal object SavedStateFactoryRef: (DI, UstadSavedStateHandle) -> TertiaryViewModel{
    override fun invoke(
        di: DI,
        savedState: UstadSavedStateHandle,
    ): TertiaryViewModel {
        // Returns a new instance on every call.
        return TertiaryViewModel(
            di = di,
            savedState = savedState
        )
    }
}
