/*
 * Wraps a CourseAssignmentSubmissionDao so that inserts get a primary key and every insert or
 * update gets a fresh change timestamp before the call reaches the wrapped DAO. Query and
 * replication methods pass straight through unchanged. Insert paths ask for a new casUid only when
 * the entity's casUid is 0, so a nonzero key from the caller is kept. Entities are changed in
 * place, so callers see the assigned key and timestamp afterwards.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.CourseAssignmentSubmission
import com.mineza.lib.db.entities.CourseAssignmentSubmissionWithAttachment

/**
 * Assigns primary keys and change timestamps before delegating to the wrapped DAO.
 */
class CourseAssignmentSubmissionDao_ReplicateWrapper(private val _db: DoorDatabase, private val _dao: CourseAssignmentSubmissionDao): CourseAssignmentSubmissionDao() {

    /**
     * Replication calls go straight to the wrapped DAO, with no key or timestamp work.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override suspend fun insertListAsync(entityList: List<CourseAssignmentSubmission>) {
        // Keys come from the primary key manager of the root database reached from _db, with the
        // same key 522 used in every insert path.
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            // A casUid of 0 means no key yet. For a list holding casUid 0 and casUid 17, only the
            // first gets a new key, but both get a timestamp.
            if(it.casUid == 0L) {
                val _newPk = _pkManager.nextIdAsync(522)
                it.casUid = _newPk
                _generatedPks += _newPk
            }

            // systemTimeInMillis is called once per entity, so entities in one list can end up
            // with different timestamps.
            it.casTimestamp = systemTimeInMillis()
        }
        // The wrapped DAO is called only after every entity has been processed, so this path never
        // passes it an entity whose casUid is still 0.
        _dao.insertListAsync(entityList)
    }

    override fun getAllSubmissionsFromSubmitter(assignmentUid: Long, submitterUid: Long): DoorDataSourceFactory<Int, CourseAssignmentSubmissionWithAttachment> {
        return _dao.getAllSubmissionsFromSubmitter(assignmentUid, submitterUid)
    }

    override suspend fun countFileSubmissionFromStudent(assignmentUid: Long, submitterUid: Long): Int {
        return _dao.countFileSubmissionFromStudent(assignmentUid, submitterUid)
    }

    override suspend fun countSubmissionsFromSubmitter(assignmentUid: Long, submitterUid: Long): Int {
        return _dao.countSubmissionsFromSubmitter(assignmentUid, submitterUid)
    }

    override fun getStatusOfAssignmentForSubmitter(assignmentUid: Long, submitterUid: Long): DoorLiveData<Int> {
        return _dao.getStatusOfAssignmentForSubmitter(assignmentUid, submitterUid)
    }

    override suspend fun findLastSubmissionFromStudent(submitterUid: Long, assignmentUid: Long): CourseAssignmentSubmission? {
        return _dao.findLastSubmissionFromStudent(submitterUid, assignmentUid)
    }

    override fun checkNoSubmissionsMade(assignmentUid: Long): DoorLiveData<Boolean> {
        return _dao.checkNoSubmissionsMade(assignmentUid)
    }

    /**
     * The blocking variant uses nextId instead of nextIdAsync but otherwise follows the same steps
     * as insertAsync.
     */
    override fun insert(entity: CourseAssignmentSubmission): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.casUid == 0L) {
            val _newPk = _pkManager.nextId(522)
                    entity.casUid = _newPk
        }
        entity.casTimestamp = systemTimeInMillis()
        _dao.insert(entity)
        // Returns the entity's casUid, the existing key or the new one, not any value from the
        // wrapped insert.
        return entity.casUid
    }

    override suspend fun insertAsync(entity: CourseAssignmentSubmission): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.casUid == 0L) {
            val _newPk = _pkManager.nextIdAsync(522)
                    entity.casUid = _newPk
        }
        entity.casTimestamp = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.casUid
    }

    override fun insertList(entityList: List<CourseAssignmentSubmission>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if(it.casUid == 0L) {
                val _newPk = _pkManager.nextId(522)
                it.casUid = _newPk
                _generatedPks += _newPk
            }

            it.casTimestamp = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }

    /**
     * Updates only refresh casTimestamp; casUid is never checked or assigned here.
     */
    override fun updateList(entityList: List<CourseAssignmentSubmission>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            it.casTimestamp = systemTimeInMillis()
        }
        _dao.updateList(entityList)
    }

    override fun update(entity: CourseAssignmentSubmission) {
        // As with updateList, the timestamp is set before delegating, so the wrapped update stores
        // the new value.
        entity.casTimestamp = systemTimeInMillis()
        _dao.update(entity)
    }


}
