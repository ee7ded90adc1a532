/*
 * Wraps another SiteDao, passing reads and the flow through unchanged while stamping writes before
 * delegating them. Insert fills in a missing primary key from the root database's key manager, and
 * both insert and update set lct to the current time first.
 */
package com.mineza.core.db.dao

import com.mineza.dbsupport.jdbc.ext.util.rootDatabase
import com.mineza.door.db.AppDatabase
import com.mineza.door.ext.primaryKeyManager
import com.mineza.lib.db.entities.Site
import kotlinx.coroutines.flow.Flow

class SiteDao_DoorWrapper(
    private val _db: AppDatabase,
    private val _dao: SiteDao
) : SiteDao() {

    override suspend fun getSite(): Site? {
        return _dao.getSite()
    }

    override suspend fun getAuthSalt(): String? {
        return _dao.getAuthSalt()
    }

    override fun observeSite(): Flow<Site?> {
        return _dao.observeSite()
    }

    override suspend fun insert(entity: Site): Long {
        val _pkManager = _db.rootDatabase().primaryKeyManager()
        if(entity.uid == 0L) {
            // A uid of 0 means unassigned; the new key is written onto the caller's entity before
            // the inner insert runs.
            entity.uid = _pkManager.nextIdAsync(189)
        }
        entity.lct = System.currentTimeMillis()
        _dao.insert(entity)
        // Returns the entity's uid rather than the inner insert's result, so the value is the
        // assigned or pre-set key.
        return entity.uid
    }

    override suspend fun update(entity: Site) {
        entity.lct = System.currentTimeMillis()
        _dao.update(entity)
    }


}
