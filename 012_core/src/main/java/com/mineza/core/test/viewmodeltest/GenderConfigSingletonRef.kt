/*
 * Captures GenderConfig as a Kodein type token, a separate object from GenderConfigBindRef.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.impl.config.GenderConfig

import org.kodein.type.TypeReference

object GenderConfigSingletonRef : TypeReference<GenderConfig>()
