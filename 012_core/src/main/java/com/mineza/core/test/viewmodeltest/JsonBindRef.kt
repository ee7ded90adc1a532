/*
 * Captures the kotlinx.serialization Json type as a Kodein type token.
 */
package com.mineza.core.test.viewmodeltest

import kotlinx.serialization.json.Json

import org.kodein.type.TypeReference

object JsonBindRef : TypeReference<Json>()
