/*
 * Wraps another LearnerGroupMemberDao: queries and replication calls pass straight through to it.
 * Every write first stamps learnerGroupMemberLct with the current system time and then delegates.
 * Inserts also replace a zero learnerGroupMemberUid with an id from the root database's primary
 * key manager. The caller's entity objects are therefore changed in place, and the insert methods
 * return the uid that was actually written.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.LearnerGroupMemberWithPerson

public class LearnerGroupMemberDao_ReplicateWrapper : LearnerGroupMemberDao {
  private val _db: DoorDatabase

  private val _dao: LearnerGroupMemberDao

  /**
   * Both are required; _db is only used by inserts to reach the root database's key manager.
   */
  public constructor(_db: DoorDatabase, _dao: LearnerGroupMemberDao) : super() {
    this._db = _db
    this._dao = _dao
  }

  public override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId)
  }

  public override suspend fun replicateOnChange() {
    _dao.replicateOnChange()
  }

  public override fun findLearnerGroupMembersByGroupIdAndEntry(learnerGroupUid: Long,
      contentEntryUid: Long): DoorDataSourceFactory<Int, LearnerGroupMemberWithPerson> =
      _dao.findLearnerGroupMembersByGroupIdAndEntry(learnerGroupUid,contentEntryUid)

  public override suspend fun findLearnerGroupMembersByGroupIdAndEntryList(learnerGroupUid: Long,
      contentEntryUid: Long): List<LearnerGroupMemberWithPerson> =
      _dao.findLearnerGroupMembersByGroupIdAndEntryList(learnerGroupUid,contentEntryUid)

  public override fun insert(entity: LearnerGroupMember): Long {
    val _pkManager = _db.getRootDatabase().doorPrimaryKeyManager
    // Only 0 counts as unassigned; a nonzero uid is kept as given, so inserting the same object
    // again reuses its uid.
    if(entity.learnerGroupMemberUid == 0L) {
      val _newPk = _pkManager.nextId(300)
      entity.learnerGroupMemberUid = _newPk
    }
    // Stamped after any uid assignment, overwriting whatever timestamp the entity already carried.
    entity.learnerGroupMemberLct = systemTimeInMillis()
    _dao.insert(entity)
    return entity.learnerGroupMemberUid
  }

  public override suspend fun insertAsync(entity: LearnerGroupMember): Long {
    val _pkManager = _db.getRootDatabase().doorPrimaryKeyManager
    if(entity.learnerGroupMemberUid == 0L) {
      val _newPk = _pkManager.nextIdAsync(300).toLong()
      entity.learnerGroupMemberUid = _newPk
    }
    entity.learnerGroupMemberLct = systemTimeInMillis()
    _dao.insertAsync(entity)
    return entity.learnerGroupMemberUid
  }

  public override fun insertList(entityList: List<LearnerGroupMember>) {
    val _pkManager = _db.getRootDatabase().doorPrimaryKeyManager
    val _generatedPks = mutableListOf<Long>()
    // Each entity gets its own key request and its own clock reading, so timestamps within one
    // list may differ.
    entityList.forEach {
      if(it.learnerGroupMemberUid == 0L) {
        val _newPk = _pkManager.nextId(300)
        it.learnerGroupMemberUid = _newPk
        _generatedPks += _newPk
      }
      it.learnerGroupMemberLct = systemTimeInMillis()
    }
    _dao.insertList(entityList)
    }

  public override fun updateList(entityList: List<LearnerGroupMember>) {
    val _generatedPks = mutableListOf<Long>()
    // Updates leave the uid alone; only the change time is refreshed before delegating.
    entityList.forEach {
      it.learnerGroupMemberLct = systemTimeInMillis()
    }
    _dao.updateList(entityList)
  }

  public override fun update(entity: LearnerGroupMember) {
    entity.learnerGroupMemberLct = systemTimeInMillis()
    _dao.update(entity)
    }
}
