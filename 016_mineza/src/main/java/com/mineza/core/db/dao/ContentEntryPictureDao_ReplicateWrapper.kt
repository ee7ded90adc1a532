/*
 * Wraps another ContentEntryPictureDao so that every write first stores the entity's attachment
 * and then stamps cepTimestamp before the wrapped DAO is called. Reads and replication calls pass
 * straight through unchanged. Inserts also give an entity a key from the root database's
 * doorPrimaryKeyManager when its cepUid is 0. Blocking methods wrap the suspending storeAttachment
 * in runBlocking, while suspend methods call it directly.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase
import com.mineza.door.attachments.storeAttachment
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.lib.db.entities.ContentEntryPicture
import com.mineza.lib.db.entities.ContentEntryPicture_EwaAdapter
import kotlinx.coroutines.runBlocking

/**
 * _db supplies attachment storage and the key manager; _dao performs the actual queries and
 * writes.
 */
class ContentEntryPictureDao_ReplicateWrapper(
    private val _db: RoomDatabase,
    private val _dao: ContentEntryPictureDao
) : ContentEntryPictureDao() {

    /**
     * No attachment, key or timestamp work happens here or in the two find methods.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        return _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        return _dao.replicateOnChange()
    }

    override suspend fun findByContentEntryUidAsync(entryUid: Long): ContentEntryPicture? {
        return _dao.findByContentEntryUidAsync(entryUid)
    }

    override fun findByContentEntryUidLive(entryUid: Long): androidx.lifecycle.LiveData<ContentEntryPicture?> {
        return _dao.findByContentEntryUidLive(entryUid)
    }

    override suspend fun updateAsync(entity: ContentEntryPicture) {
        // If storeAttachment throws, the timestamp is not set and the row is never written.
        _db.storeAttachment(ContentEntryPicture_EwaAdapter(entity))
        entity.cepTimestamp = com.mineza.door.util.systemTimeInMillis()
        val _result = _dao.updateAsync(entity)
        return _result
    }

    override fun insert(entity: ContentEntryPicture): Long {
        // runBlocking holds the calling thread until the attachment is stored, because this method
        // is not suspend.
        runBlocking {
            _db.storeAttachment(ContentEntryPicture_EwaAdapter(entity))
        }
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
         
        // Only an unset cepUid of 0 gets a new key, so a caller-supplied cepUid such as 42 is kept
        // as is.
        if(entity.cepUid == 0L) {
            val _newPk = _pkManager.nextId(138)
            entity.cepUid = _newPk
        }
        entity.cepTimestamp = com.mineza.door.util.systemTimeInMillis()
        val _rowId = _dao.insert(entity)
        // Returns the entity's uid, not the row id from the wrapped insert.
        return entity.cepUid
    }

    override suspend fun insertAsync(entity: ContentEntryPicture): Long {
        _db.storeAttachment(ContentEntryPicture_EwaAdapter(entity))
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
         
        if(entity.cepUid == 0L) {
            // Same key rule as insert, using the suspending nextIdAsync.
            val _newPk = _pkManager.nextIdAsync(138)
            entity.cepUid = _newPk
        }
        entity.cepTimestamp = com.mineza.door.util.systemTimeInMillis()
        val _rowId = _dao.insertAsync(entity)
        return entity.cepUid
    }

    override fun insertList(entityList: List<ContentEntryPicture>) {
        runBlocking {
            entityList.forEach { 
                _db.storeAttachment(ContentEntryPicture_EwaAdapter(it))
            }
        }
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if(it.cepUid == 0L) {
                val _newPk = _pkManager.nextId(138)
                it.cepUid = _newPk
                _generatedPks.add(_newPk)
            }
            // The time is read separately for each entity, so entities in one list can get
            // different timestamps.
            it.cepTimestamp = com.mineza.door.util.systemTimeInMillis()
        }
        val _rowIds = _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ContentEntryPicture>) {
        runBlocking {
            entityList.forEach { 
                _db.storeAttachment(ContentEntryPicture_EwaAdapter(it))
            }
        }
        val _generatedPks = mutableListOf<Long>()
        // Updates only refresh timestamps and never assign keys, even when cepUid is 0.
        entityList.forEach {
            it.cepTimestamp = com.mineza.door.util.systemTimeInMillis()
        }
        val _result = _dao.updateList(entityList)
    }

    override fun update(entity: ContentEntryPicture) {
        runBlocking {
            _db.storeAttachment(ContentEntryPicture_EwaAdapter(entity))
        }
        entity.cepTimestamp = com.mineza.door.util.systemTimeInMillis()
        val _result = _dao.update(entity)
        return _result
    }

}
