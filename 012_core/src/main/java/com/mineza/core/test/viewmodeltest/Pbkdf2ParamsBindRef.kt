/*
 * Captures Pbkdf2Params as a generic type token for Kodein lookups.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.account.Pbkdf2Params

import org.kodein.type.TypeReference

object Pbkdf2ParamsBindRef: TypeReference<Pbkdf2Params>()
