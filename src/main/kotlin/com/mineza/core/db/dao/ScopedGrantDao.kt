package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ScopedGrantAndName

/**
 * The ScopedGrantDao queries; ScopedGrantDao_JdbcKt runs them on JDBC.
 */
abstract class ScopedGrantDao {

    abstract suspend fun findByTableIdAndEntityUid(tableId: Int, entityUid: Long): List<ScopedGrantAndName>

}
