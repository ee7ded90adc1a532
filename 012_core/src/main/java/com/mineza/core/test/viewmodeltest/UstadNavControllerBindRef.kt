/*
 * Captures the UstadNavController type as a generic type token for Kodein lookups.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.impl.nav.UstadNavController

import org.kodein.type.TypeReference

object UstadNavControllerBindRef: TypeReference<UstadNavController>()
