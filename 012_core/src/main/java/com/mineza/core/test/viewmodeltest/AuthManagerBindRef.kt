/*
 * Captures AuthManager as a generic type token for Kodein lookups.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.account.AuthManager

import org.kodein.type.TypeReference

object AuthManagerBindRef: TypeReference<AuthManager>()
