/*
 * Captures SystemUrlConfig as a generic type token for Kodein lookups.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.impl.config.SystemUrlConfig

import org.kodein.type.TypeReference

object SystemUrlConfigBindRef : TypeReference<SystemUrlConfig>()
