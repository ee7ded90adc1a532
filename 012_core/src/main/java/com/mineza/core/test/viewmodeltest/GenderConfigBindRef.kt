/*
 * Captures GenderConfig as a generic type token for Kodein lookups.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.impl.config.GenderConfig

import org.kodein.type.TypeReference

object GenderConfigBindRef: TypeReference<GenderConfig>()
