/*
 * Wraps another PersonParentJoinDao and passes every call through to it. Before an insert or
 * update reaches the wrapped DAO, it sets ppjLct to the current time. On insert it also assigns a
 * primary key when ppjUid is zero. Queries and replication calls go through unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.PersonParentJoinWithMinorPerson

class PersonParentJoinDao_ReplicateWrapper(private val _db: DoorDatabase, private val _dao: PersonParentJoinDao): PersonParentJoinDao() {
  override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId)
  }

  override suspend fun replicateOnChange() {
    _dao.replicateOnChange()
  }

  override suspend fun insertAsync(entity: PersonParentJoin): Long {
    val _pkManager = (_db.getRootDatabase()).doorPrimaryKeyManager
    // A zero ppjUid is treated as unassigned, and any nonzero key supplied by the caller is kept.
    if(entity.ppjUid == 0L) {
      val _newPk = _pkManager.nextIdAsync(512)
      entity.ppjUid = _newPk
    }
    // ppjLct is overwritten on every insert, whether or not the key was generated, so any value
    // set by the caller is lost.
    entity.ppjLct = systemTimeInMillis()
    _dao.insertAsync(entity)
    // Returns the key held on the entity, whether generated above or supplied by the caller, not
    // the wrapped insert's result.
    return entity.ppjUid
  }

  override suspend fun findByUidWithMinorAsync(uid: Long): PersonParentJoinWithMinorPerson? = _dao.findByUidWithMinorAsync(uid)

  override suspend fun findByUidWithMinorAsyncFromWeb(uid: Long): PersonParentJoinWithMinorPerson? = _dao.findByUidWithMinorAsyncFromWeb(uid)

  override suspend fun findByMinorPersonUid(minorPersonUid: Long): List<PersonParentJoin> = _dao.findByMinorPersonUid(minorPersonUid)

  override suspend fun findByMinorPersonUidWhereParentNotEnrolledInClazz(minorPersonUid: Long,
      clazzUidFilter: Long): List<ParentEnrolmentRequired> =
      _dao.findByMinorPersonUidWhereParentNotEnrolledInClazz(minorPersonUid, clazzUidFilter)

  override suspend fun isParentOf(userPersonUid: Long, minorPersonUid: Long): Boolean =
      _dao.isParentOf(userPersonUid, minorPersonUid)

  override suspend fun updateAsync(personParentJoin: PersonParentJoin) {
    // Updates restamp ppjLct the same way inserts do, before delegating.
    personParentJoin.ppjLct = systemTimeInMillis()
    _dao.updateAsync(personParentJoin)
  }

  override suspend fun isMinorApproved(minorPersonUid: Long): Boolean =
      _dao.isMinorApproved(minorPersonUid)
}
