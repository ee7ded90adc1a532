/*
 * Captures UmAppDatabase as a Kodein type token, a separate object from UmAppDatabaseBindRef.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.db.UmAppDatabase

import org.kodein.type.TypeReference

object UmAppDatabaseSingletonRef : TypeReference<UmAppDatabase>()
