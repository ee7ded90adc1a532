/*
 * Captures the concrete NavResultReturnerImpl, not the NavResultReturner type, as a Kodein token.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.impl.nav.NavResultReturnerImpl

import org.kodein.type.TypeReference

object NavResultReturnerImplSingletonRef : TypeReference<NavResultReturnerImpl>()
