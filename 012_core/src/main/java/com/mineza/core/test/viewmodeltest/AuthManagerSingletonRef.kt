/*
 * Captures AuthManager as a Kodein type token, a separate object from AuthManagerBindRef.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.account.AuthManager

import org.kodein.type.TypeReference

object AuthManagerSingletonRef : TypeReference<AuthManager>()
