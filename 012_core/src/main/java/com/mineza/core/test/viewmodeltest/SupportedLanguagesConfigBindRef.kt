/*
 * Captures SupportedLanguagesConfig as a generic type token for Kodein lookups.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.impl.config.SupportedLanguagesConfig

import org.kodein.type.TypeReference

object SupportedLanguagesConfigBindRef : TypeReference<SupportedLanguagesConfig>()
