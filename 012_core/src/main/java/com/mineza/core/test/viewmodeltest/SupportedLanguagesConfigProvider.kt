/*
 * Builds a SupportedLanguagesConfig whose language list holds only the tag en-US, taking its
 * second argument from the Kodein context.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.impl.config.SupportedLanguagesConfig
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

private object SupportedLanguagesConfigProvider :
        (NoArgBindingDI<Any>) -> SupportedLanguagesConfig {
    /**
     * The type that instance() resolves is inferred from the constructor's second parameter.
     */
    override fun invoke(singleton: NoArgBindingDI<Any>): SupportedLanguagesConfig =
        SupportedLanguagesConfig(
            listOf("en-US"),
            singleton.instance()
        )
}
