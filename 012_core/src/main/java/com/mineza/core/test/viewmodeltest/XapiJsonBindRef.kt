/*
 * Captures XapiJson as a generic type token for Kodein lookups.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.domain.xapi.XapiJson

import org.kodein.type.TypeReference

object XapiJsonBindRef : TypeReference<XapiJson>()
