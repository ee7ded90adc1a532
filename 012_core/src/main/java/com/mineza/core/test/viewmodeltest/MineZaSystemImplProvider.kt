/*
 * Builds a MineZaSystemImpl from two dependencies resolved through the Kodein binding context and
 * wraps it in a Mockito spy.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.impl.MineZaSystemImpl
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.mockito.kotlin.spy

private object MineZaSystemImplProvider : (NoArgBindingDI<Any>) -> MineZaSystemImpl {
    override fun invoke(singleton: NoArgBindingDI<Any>): MineZaSystemImpl {
        // A spy runs the real methods while letting tests stub or verify individual calls.
        return spy(MineZaSystemImpl(
            singleton.instance(),
            singleton.instance()
        ))
    }

}
