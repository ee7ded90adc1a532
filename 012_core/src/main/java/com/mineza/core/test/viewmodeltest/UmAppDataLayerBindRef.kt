/*
 * Captures UmAppDataLayer as a generic type token for Kodein lookups.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.db.UmAppDataLayer

import org.kodein.type.TypeReference

object UmAppDataLayerBindRef: TypeReference<UmAppDataLayer>()
