/*
 * Captures the test implementation TestUstadNavController as a Kodein type token.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.util.test.nav.TestUstadNavController

import org.kodein.type.TypeReference

object TestUstadNavControllerSingletonRef : TypeReference<TestUstadNavController>()
