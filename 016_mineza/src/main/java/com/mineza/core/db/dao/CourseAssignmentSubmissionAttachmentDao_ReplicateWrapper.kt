/*
 * Wraps another DAO of the same type so that, before every insert or update, each entity is
 * wrapped in CourseAssignmentSubmissionAttachment_EwaAdapter and passed to storeAttachment on the
 * database. After that it gets a primary key if it has none and a fresh casaTimestamp, and only
 * then is it handed to the wrapped DAO. Inserts draw keys from the root database's
 * doorPrimaryKeyManager, while updates keep the existing key. The blocking variants call the
 * suspend storeAttachment through runBlocking, and replication calls are forwarded unchanged.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.attachments.storeAttachment
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.CourseAssignmentSubmissionAttachment
import com.mineza.lib.db.entities.CourseAssignmentSubmissionAttachment_EwaAdapter

import kotlinx.coroutines.runBlocking

class CourseAssignmentSubmissionAttachmentDao_ReplicateWrapper(
    private val _db: RoomDatabase,
    private val _dao: CourseAssignmentSubmissionAttachmentDao
): CourseAssignmentSubmissionAttachmentDao() {

    /**
     * The replication methods add no step of their own and simply delegate to the wrapped DAO.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        return _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        return _dao.replicateOnChange()
    }

    /**
     * Attachments for every entity are stored before any key is assigned. Keys and timestamps are
     * written into the caller's own objects, so the caller can read them after the call returns.
     */
    override suspend fun insertListAsync(entityList: List<CourseAssignmentSubmissionAttachment>) {
        entityList.forEach {
            _db.storeAttachment(CourseAssignmentSubmissionAttachment_EwaAdapter(it))
        }
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            // A casaUid of zero means no key yet: an entity with casaUid 0 gets nextIdAsync(90),
            // while one with casaUid 42 keeps 42. Every entity receives a new timestamp either
            // way.
            if(it.casaUid == 0L) {
                it.casaUid = _pkManager.nextIdAsync(90)
                _generatedPks += it.casaUid
            }
            it.casaTimestamp = systemTimeInMillis()
        }

        return _dao.insertListAsync(entityList)
    }

    /**
     * Blocking counterpart of insertAsync. It returns entity.casaUid, which is the generated key
     * or the one the entity already carried, not the value returned by the wrapped insert.
     */
    override fun insert(entity: CourseAssignmentSubmissionAttachment): Long {
        runBlocking { _db.storeAttachment(CourseAssignmentSubmissionAttachment_EwaAdapter(entity)) }
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.casaUid == 0L) {
            entity.casaUid = _pkManager.nextId(90)
        }
        entity.casaTimestamp = systemTimeInMillis()

        _dao.insert(entity)
        return entity.casaUid
    }

    override suspend fun insertAsync(entity: CourseAssignmentSubmissionAttachment): Long {
        _db.storeAttachment(CourseAssignmentSubmissionAttachment_EwaAdapter(entity))
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.casaUid == 0L) {
            entity.casaUid = _pkManager.nextIdAsync(90)
        }
        entity.casaTimestamp = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.casaUid
    }

    override fun insertList(entityList: List<CourseAssignmentSubmissionAttachment>) {
        runBlocking {
            entityList.forEach {
                _db.storeAttachment(CourseAssignmentSubmissionAttachment_EwaAdapter(it))
            }
        }
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if(it.casaUid == 0L) {
                it.casaUid = _pkManager.nextId(90)
                _generatedPks += it.casaUid
            }
            it.casaTimestamp = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }

    /**
     * Updates never change casaUid; only the timestamp is refreshed, after the attachments are
     * stored.
     */
    override fun updateList(entityList: List<CourseAssignmentSubmissionAttachment>) {
        runBlocking {
            entityList.forEach {
                _db.storeAttachment(CourseAssignmentSubmissionAttachment_EwaAdapter(it))
            }
        }
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            it.casaTimestamp = systemTimeInMillis()
        }
        _dao.updateList(entityList)
    }

    /**
     * Runs the same steps as updateList for a single entity.
     */
    override fun update(entity: CourseAssignmentSubmissionAttachment) {
        runBlocking { _db.storeAttachment(CourseAssignmentSubmissionAttachment_EwaAdapter(entity)) }
        entity.casaTimestamp = systemTimeInMillis()
        _dao.update(entity)
    }
}
