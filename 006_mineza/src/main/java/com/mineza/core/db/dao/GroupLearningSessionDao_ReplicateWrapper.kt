/*
 * Wraps a GroupLearningSessionDao so that every write stamps the entity before handing it to the
 * wrapped _dao. Inserts take a new primary key from the root database's primary key manager when
 * the uid is still 0. Inserts and updates both set groupLearningSessionLct to the current system
 * time. Replication calls and the database writes themselves pass to _dao unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.GroupLearningSession

class GroupLearningSessionDao_ReplicateWrapper(
    private val _db: DoorDatabase,
    private val _dao: GroupLearningSessionDao
): GroupLearningSessionDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override fun insert(entity: GroupLearningSession): Long {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        // A nonzero uid is kept as given, so callers can insert rows with preset keys; only 0
        // triggers key generation.
        if(entity.groupLearningSessionUid == 0L)
            entity.groupLearningSessionUid = _pkManager.nextId(302)
        entity.groupLearningSessionLct = systemTimeInMillis()
        _dao.insert(entity)
        // Returns the uid held on the entity after stamping, not any value _dao.insert might
        // report.
        return entity.groupLearningSessionUid
    }

    override suspend fun insertAsync(entity: GroupLearningSession): Long {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        if(entity.groupLearningSessionUid == 0L)
            entity.groupLearningSessionUid = _pkManager.nextIdAsync(302)
        entity.groupLearningSessionLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.groupLearningSessionUid
    }

    override fun insertList(entityList: List<GroupLearningSession>) {
        val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if(it.groupLearningSessionUid == 0L) {
                 it.groupLearningSessionUid = _pkManager.nextId(302)
                 _generatedPks += it.groupLearningSessionUid
            }
             // Each entity gets its own systemTimeInMillis call, so timestamps within one list can
             // differ.
             it.groupLearningSessionLct = systemTimeInMillis()
        }
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<GroupLearningSession>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            it.groupLearningSessionLct = systemTimeInMillis()
        }
         _dao.updateList(entityList)
    }

    override fun update(entity: GroupLearningSession) {
        entity.groupLearningSessionLct = systemTimeInMillis()
        _dao.update(entity)
    }

}
