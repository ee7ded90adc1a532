/*
 * Wraps a ClazzAssignmentContentJoinDao so that writes fill in bookkeeping fields before they are
 * passed on. Replication triggers and content queries go straight to the wrapped DAO. Inserts
 * first take a primary key from the root database's primary key manager when the entity's uid is
 * zero, then set the last-changed time to the current system time. Updates only refresh that time.
 * Entities are changed in place, so callers see the assigned uid and timestamp afterwards.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.RoomDatabase

import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ClazzAssignmentContentJoin
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer

/**
 * _db is used only to reach the root database's primary key manager, and _dao does all the actual
 * reads and writes.
 */
class ClazzAssignmentContentJoinDao_ReplicateWrapper(private val _db: RoomDatabase, private val _dao: ClazzAssignmentContentJoinDao): ClazzAssignmentContentJoinDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long)  {
    _dao.replicateOnNewNode(newNodeId)

    }

    override suspend fun replicateOnChange()  {
    _dao.replicateOnChange()

    }

    override suspend fun findAllContentByClazzAssignmentUidAsync(clazzAssignmentUid: Long,
            personUid: Long): List<com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
    return _dao.findAllContentByClazzAssignmentUidAsync(clazzAssignmentUid, personUid)
    }

    override fun findAllContentByClazzAssignmentUidDF(clazzAssignmentUid: Long,
            personUid: Long): DataSource.Factory<Int, com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
    return _dao.findAllContentByClazzAssignmentUidDF(clazzAssignmentUid, personUid)
    }

    override fun insert(entity: ClazzAssignmentContentJoin): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        // A nonzero uid is kept as given, so a caller can supply its own key. A uid of 0 gets the
        // manager's next id, while a uid of 42 stays 42.
        if(entity.cacjUid == 0L)
            entity.cacjUid = _pkManager.nextId(521)

        entity.cacjLct = systemTimeInMillis()

    _dao.insert(entity)
    // Returns the entity's uid, set before the call, not any value from the wrapped insert.
    return entity.cacjUid
  }

  override suspend fun insertAsync(entity: ClazzAssignmentContentJoin): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.cacjUid == 0L)
            // Same key rule as insert, but it uses the suspending lookup on this coroutine path.
            entity.cacjUid = _pkManager.nextIdAsync(521)

        entity.cacjLct = systemTimeInMillis()

    _dao.insertAsync(entity)
    return entity.cacjUid
  }

  override fun insertList(entityList: List<ClazzAssignmentContentJoin>)  {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
  val _generatedPks = mutableListOf<Long>()
        // The first pass assigns keys across the whole list, and only to entities whose uid is
        // zero, before any timestamps are set.
        entityList.forEach {
        if(it.cacjUid == 0L) {
            val _newPk = _pkManager.nextId(521)
            it.cacjUid = _newPk
            _generatedPks.add(_newPk)
        } }

        entityList.forEach {
            // The time is read once per entity, so items in one list can get slightly different
            // values.
            it.cacjLct = systemTimeInMillis()

        }

    _dao.insertList(entityList)

  }

  override fun updateList(entityList: List<ClazzAssignmentContentJoin>)  {

    val _generatedPks = mutableListOf<Long>()

        entityList.forEach {
            it.cacjLct = systemTimeInMillis()

        }

    _dao.updateList(entityList)

  }

  override fun update(entity: ClazzAssignmentContentJoin)  {

            // Updates never touch the uid. Only the change time is refreshed before the call is
            // passed on, as on the insert paths.
            entity.cacjLct = systemTimeInMillis()

    _dao.update(entity)

  }

}
