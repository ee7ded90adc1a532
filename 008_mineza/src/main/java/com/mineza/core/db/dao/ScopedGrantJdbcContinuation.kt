/*
 * Forwards a possibly null ScopedGrantEntity to the JDBC implementation's insert and returns that
 * result untyped.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ScopedGrantEntity

internal class ScopedGrantJdbcContinuation(private val impl: ScopedGrantDao_JdbcImpl) {

    suspend fun resume(entity: ScopedGrantEntity?): Any? = impl.insert(entity)
}
