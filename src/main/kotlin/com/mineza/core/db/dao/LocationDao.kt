package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.Location

/**
 * The LocationDao queries; LocationDao_JdbcKt runs them on JDBC.
 */
abstract class LocationDao {

    abstract suspend fun findByUidAsync(uid: Long): Location?

    abstract fun findAllLocations(): DataSource.Factory<Int, Location>
}
