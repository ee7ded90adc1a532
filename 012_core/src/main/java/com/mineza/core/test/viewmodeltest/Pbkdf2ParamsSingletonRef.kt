/*
 * Captures Pbkdf2Params as a Kodein type token, a separate object from Pbkdf2ParamsBindRef.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.account.Pbkdf2Params

import org.kodein.type.TypeReference

object Pbkdf2ParamsSingletonRef : TypeReference<Pbkdf2Params>()
