/*
 * Wraps a LearnerGroupMemberDao and forwards each call to it, stamping entities on the write
 * paths. Replication hooks and both query methods pass straight through unchanged. Inserts first
 * give an entity a primary key when learnerGroupMemberUid is 0. The key comes from the root
 * database's primary key manager, with table id 300. Inserts then set learnerGroupMemberLct to the
 * current time before delegating, and updates only set that timestamp.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.RoomDatabase

import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.LearnerGroupMemberWithPerson

public class LearnerGroupMemberDao_ReplicateWrapper(
        private val _db: RoomDatabase,
        private val _dao: LearnerGroupMemberDao
) : LearnerGroupMemberDao() {
    public override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    public override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    public override fun findLearnerGroupMembersByGroupIdAndEntry(learnerGroupUid: Long,
            contentEntryUid: Long): DataSource.Factory<Int, LearnerGroupMemberWithPerson> =
            _dao.findLearnerGroupMembersByGroupIdAndEntry(learnerGroupUid, contentEntryUid)

    public override suspend fun findLearnerGroupMembersByGroupIdAndEntryList(learnerGroupUid: Long,
            contentEntryUid: Long): List<LearnerGroupMemberWithPerson> =
            _dao.findLearnerGroupMembersByGroupIdAndEntryList(learnerGroupUid, contentEntryUid)

    public override fun insert(entity: LearnerGroupMember): Long {
        var _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        // A uid of 0 means unassigned, and any other value is kept. For example, uid 0 becomes the
        // next id the manager issues for table 300, while uid 42 stays 42.
        if (entity.learnerGroupMemberUid == 0L) {
            val _newPk = _pkManager.nextId(300)
            entity.learnerGroupMemberUid = _newPk
        }
        // The change time is set on every insert, overwriting whatever the caller put there.
        entity.learnerGroupMemberLct = systemTimeInMillis()
        _dao.insert(entity)
        // Returns the uid held on the entity rather than the wrapped insert's result, so the
        // caller receives the generated key.
        return entity.learnerGroupMemberUid
    }

    public override suspend fun insertAsync(entity: LearnerGroupMember): Long {
        var _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        if (entity.learnerGroupMemberUid == 0L) {
            // Suspending form of the key lookup, used so the coroutine suspends instead of
            // blocking.
            val _newPk = _pkManager.nextIdAsync(300)
            entity.learnerGroupMemberUid = _newPk
        }
        entity.learnerGroupMemberLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.learnerGroupMemberUid
    }

    public override fun insertList(entityList: List<LearnerGroupMember>) {
        var _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
        var _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            // Each entity is checked on its own; only those with uid 0 draw a key, one per entity
            // in list order.
            if (it.learnerGroupMemberUid == 0L) {
                val _newPk = _pkManager.nextId(300)
                it.learnerGroupMemberUid = _newPk
                _generatedPks.add(_newPk)
            }
            // Each entity takes its own clock reading, so timestamps within one list can differ by
            // a few milliseconds.
            it.learnerGroupMemberLct = systemTimeInMillis()
        }
        // Keys and timestamps are written onto the caller's objects before this single delegated
        // insert, so the list carries them afterwards.
        _dao.insertList(entityList)
    }

    public override fun updateList(entityList: List<LearnerGroupMember>) {
        var _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            // Updates never assign a uid; they only refresh the change time before delegating.
            it.learnerGroupMemberLct = systemTimeInMillis()
        }
        _dao.updateList(entityList)
    }

    public override fun update(entity: LearnerGroupMember) {
        entity.learnerGroupMemberLct = systemTimeInMillis()
        _dao.update(entity)
    }

}
