/*
 * Captures the multiplatform Settings type as a Kodein type token.
 */
package com.mineza.core.test.viewmodeltest

import com.russhwolf.settings.Settings

import org.kodein.type.TypeReference

object SettingsBindRef : TypeReference<Settings>()
