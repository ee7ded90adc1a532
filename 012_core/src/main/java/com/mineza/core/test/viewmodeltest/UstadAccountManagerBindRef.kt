/*
 * Captures UstadAccountManager as a generic type token for Kodein lookups.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.account.UstadAccountManager

import org.kodein.type.TypeReference

object UstadAccountManagerBindRef : TypeReference<UstadAccountManager>()
