/*
 * Wraps PersonGroupMemberDao so that entity writes get a primary key and a last-change time before
 * they reach the wrapped DAO. Queries, moveGroupAsync and updateGroupMemberActive pass their
 * arguments straight through, so those SQL updates get no timestamp here. Inserts fill
 * groupMemberUid from the root database's doorPrimaryKeyManager with nextId(44) when it is 0, then
 * set groupMemberLct to the current time.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.PersonGroupMember

public class PersonGroupMemberDao_DoorWrapper(
  private val _db: RoomDatabase,
  private val _dao: PersonGroupMemberDao,
) : PersonGroupMemberDao() {

  public override suspend fun findAllGroupWherePersonIsIn(personUid: Long): List<PersonGroupMember> {
    return _dao.findAllGroupWherePersonIsIn(personUid)
  }

  public override suspend fun checkPersonBelongsToGroup(groupUid: Long, personUid: Long):
      List<PersonGroupMember> {
    return _dao.checkPersonBelongsToGroup(groupUid, personUid)
  }

  public override suspend fun moveGroupAsync(
    personUid: Long,
    newGroup: Long,
    oldGroup: Long,
    changeTime: Long,
  ): Int {
    return _dao.moveGroupAsync(personUid, newGroup, oldGroup, changeTime)
  }

  public override suspend fun updateGroupMemberActive(
    activeStatus: Boolean,
    personUid: Long,
    groupUid: Long,
    updateTime: Long,
  ) {
    _dao.updateGroupMemberActive(activeStatus, personUid, groupUid, updateTime)
  }

  public override suspend fun findByPersonUidAndGroupUid(personUid: Long, groupUid: Long):
      PersonGroupMember? {
    return _dao.findByPersonUidAndGroupUid(personUid, groupUid)
  }

  public override fun insert(entity: PersonGroupMember): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    // Assign a generated primary key only when none was set
    if(entity.groupMemberUid == 0L) {
      val _newPk = _pkManager.nextId(44)
      entity.groupMemberUid = _newPk
    }
    // The time is set on every insert, even when the caller supplied its own key, and it replaces
    // any groupMemberLct already set.
    entity.groupMemberLct = systemTimeInMillis()
    _dao.insert(entity)
    // The entity's key is returned, not the DAO's insert result. For example, uid 0 returns the
    // newly generated id, while a preset uid 500 returns 500.
    return entity.groupMemberUid
  }

  public override suspend fun insertAsync(entity: PersonGroupMember): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    if(entity.groupMemberUid == 0L) {
      // This is the same rule as insert, but it uses the suspending key allocator.
      val _newPk = _pkManager.nextIdAsync(44)
      entity.groupMemberUid = _newPk
    }
    entity.groupMemberLct = systemTimeInMillis()
    _dao.insertAsync(entity)
    return entity.groupMemberUid
  }

  public override fun insertList(entityList: List<PersonGroupMember>) {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach {
      if(it.groupMemberUid == 0L) {
        val _newPk = _pkManager.nextId(44)
        it.groupMemberUid = _newPk
        _generatedPks += _newPk
      }
      // systemTimeInMillis is called once per entity, so items in one list can get slightly
      // different timestamps.
      it.groupMemberLct = systemTimeInMillis()
    }
    
    // The entities were changed in place, so the caller's objects already carry their new keys
    // after this call.
    _dao.insertList(entityList)
  }

  public override fun update(entity: PersonGroupMember) {
    // Only the timestamp is refreshed. An entity whose uid is 0 is passed to the DAO without a key
    // being generated.
    entity.groupMemberLct = systemTimeInMillis()
    _dao.update(entity)
  }
}
