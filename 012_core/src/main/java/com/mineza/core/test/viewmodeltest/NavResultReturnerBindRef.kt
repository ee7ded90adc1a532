/*
 * Captures NavResultReturner as a generic type token for Kodein lookups.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.impl.nav.NavResultReturner

import org.kodein.type.TypeReference

object NavResultReturnerBindRef: TypeReference<NavResultReturner>()
