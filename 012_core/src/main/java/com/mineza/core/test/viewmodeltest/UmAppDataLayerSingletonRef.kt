/*
 * Captures UmAppDataLayer as a Kodein type token, a separate object from UmAppDataLayerBindRef.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.db.UmAppDataLayer

import org.kodein.type.TypeReference

object UmAppDataLayerSingletonRef : TypeReference<UmAppDataLayer>()
