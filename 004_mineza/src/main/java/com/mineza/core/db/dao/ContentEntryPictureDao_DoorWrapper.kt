/*
 * Wraps ContentEntryPictureDao so that each write sets cepTimestamp to the current system time
 * before delegating, while both find methods pass straight to _dao. Inserts also assign a primary
 * key when cepUid is 0, taking the next id for 138 from the root database's doorPrimaryKeyManager.
 * Entities are mutated in place, so callers see the new key and timestamp on their own objects.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ContentEntryPicture

import kotlinx.coroutines.flow.Flow

class ContentEntryPictureDao_DoorWrapper(private val _db: RoomDatabase, private val _dao: ContentEntryPictureDao) : ContentEntryPictureDao() {

    override suspend fun findByContentEntryUidAsync(entryUid: Long): ContentEntryPicture? {
        return  _dao.findByContentEntryUidAsync(entryUid)
    }

    override fun findByContentEntryUidLive(entryUid: Long): Flow<ContentEntryPicture?> {
        return  _dao.findByContentEntryUidLive(entryUid)
    }

    override suspend fun updateAsync(ContentEntryPicture1: ContentEntryPicture) {
        ContentEntryPicture1.cepTimestamp = systemTimeInMillis()
        return _dao.updateAsync(ContentEntryPicture1)
    }

    override fun insert(entity: ContentEntryPicture): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        // Zero means unassigned, and a nonzero uid is kept: an entity with cepUid 5 is inserted as
        // 5, and 5 is returned.
        if(entity.cepUid == 0L) {
            val _newPk = _pkManager.nextId(138)
            entity.cepUid = _newPk
        }
        entity.cepTimestamp = systemTimeInMillis()
        _dao.insert(entity = entity)
        return entity.cepUid
    }

    override suspend fun insertAsync(entity: ContentEntryPicture): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.cepUid == 0L) {
            // Same key rule as insert, but the id is fetched through the suspending nextIdAsync.
            val _newPk = _pkManager.nextIdAsync(138)
            entity.cepUid = _newPk
        }
        entity.cepTimestamp = systemTimeInMillis()
        _dao.insertAsync(entity = entity)
        return entity.cepUid
    }

    override fun insertList(entityList: List<ContentEntryPicture>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        // Each unassigned entity draws its own id, and each entity gets a separate clock read, so
        // timestamps within one batch can differ.
        entityList.forEach {
            if(it.cepUid == 0L) {
                val _newPk = _pkManager.nextId(138)
                it.cepUid = _newPk
                _generatedPks += _newPk
            }
            it.cepTimestamp = systemTimeInMillis()
        }
        return _dao.insertList(entityList = entityList)
    }

    override fun update(entity: ContentEntryPicture) {
        // Update never assigns a key, so cepUid must already identify the row.
        entity.cepTimestamp = systemTimeInMillis()
        return _dao.update(entity = entity)
    }
}
