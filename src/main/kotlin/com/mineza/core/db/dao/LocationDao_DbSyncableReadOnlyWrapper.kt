package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.Location

/**
 * Wraps a LocationDao: it has only reads, and each passes through to the wrapped DAO.
 */
class LocationDao_DbSyncableReadOnlyWrapper(private val _dao: LocationDao) : LocationDao() {

    override suspend fun findByUidAsync(uid: Long): Location? {
        return _dao.findByUidAsync(uid)
    }

    override fun findAllLocations(): DataSource.Factory<Int, Location> {
        return _dao.findAllLocations()
    }

}
