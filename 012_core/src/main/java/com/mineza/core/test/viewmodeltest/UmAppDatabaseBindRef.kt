/*
 * Captures UmAppDatabase as a generic type token for Kodein lookups.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.db.UmAppDatabase

import org.kodein.type.TypeReference

object UmAppDatabaseBindRef: TypeReference<UmAppDatabase>()
