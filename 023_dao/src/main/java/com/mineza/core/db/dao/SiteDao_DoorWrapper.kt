/*
 * Decorates another SiteDao: updateSite stamps the record's siteLct with the current time and then
 * delegates, while every read passes straight through to the wrapped DAO.
 */
package com.mineza.core.db.dao

import com.mineza.door.database.DoorDatabase
import com.mineza.lib.db.entities.Site
import kotlinx.coroutines.flow.Flow

class SiteDao_DoorWrapper(db: DoorDatabase,private val _dao: SiteDao): SiteDao() {

    override suspend fun updateSite(db: Site) {
        // The stamp is written onto the caller's own Site object, so the caller sees the new
        // siteLct after the call returns.
        db.siteLct = System.currentTimeMillis()
        _dao.updateSite(db)
    }

    override suspend fun getSiteAsync(): Site? {
        return _dao.getSiteAsync()
    }

    override suspend fun getAuthSalt(): String? {
        return _dao.getAuthSalt()
    }

    override fun getSiteLive(): Flow<Site?> {
        return _dao.getSiteLive()
    }

}
