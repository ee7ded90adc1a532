/*
 * Stands in front of another UserSessionDao and forwards each call to it unchanged, except
 * insertSession. insertSession first fills in a missing primary key from the root database's key
 * manager. It then stamps usLct with the current time before handing the session on. Callers use
 * this wrapper in place of the underlying DAO so that inserts through it get keys and timestamps
 * without further work.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.UserSession
import com.mineza.lib.db.entities.UserSessionAndPerson

@kotlin.Suppress("REDUNDANT_MODIFIER_FOR_TARGET", "UNCHECKED_CAST",
    "ACTUAL_WITHOUT_EXPECT")
public actual class UserSessionDao_ReplicateWrapper actual constructor(
  private val _db: DoorDatabase,
  private val _dao: UserSessionDao,
) : UserSessionDao() {
  /**
   * Tracker updates pass straight through with no extra bookkeeping here.
   */
  public actual override suspend fun updateReplicationTrackers() {
    _dao.updateReplicationTrackers()
  }

  public actual override suspend fun updateReplicationTrackersOnNewNode(newNodeId: Long) {
    _dao.updateReplicationTrackersOnNewNode(newNodeId)
  }

  public actual override suspend fun insertSession(session: UserSession): Long {
    // The key manager comes from the root database, not from _db itself, so ids are drawn from one
    // shared source.
    val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
    // A usUid of 0 means unassigned. A nonzero id supplied by the caller is kept as given.
    if(session.usUid == 0L) {
      // The fixed argument 679 is passed to nextIdAsync on every insert.
      val _newPk = _pkManager.nextIdAsync(679)
      session.usUid = _newPk
    }
    // usLct is overwritten on every insert, even if the caller already set it.
    session.usLct = systemTimeInMillis()
    _dao.insertSession(session)
    // The id comes from the mutated session, not from the delegate's return value. The caller's
    // object also now carries the assigned usUid.
    return session.usUid
  }

  public actual override suspend
      fun findSessionsByPerson(personUid: Long): List<UserSession> = _dao.findSessionsByPerson(personUid)

  public actual override
      fun findAllLocalSessionsLive(): DoorLiveData<List<UserSessionAndPerson>> = _dao.findAllLocalSessionsLive()

  public actual override
      suspend fun findAllLocalSessionsAsync(): List<UserSessionAndPerson> = _dao.findAllLocalSessionsAsync()

  public actual override suspend
      fun countAllLocalSessionsAsync(maxDateOfBirth: Long): Int = _dao.countAllLocalSessionsAsync(maxDateOfBirth)

  public actual override suspend fun endSession(
    sessionUid: Long,
    newStatus: Int,
    reason: Int,
  ) {
    _dao.endSession(sessionUid,newStatus,reason)
  }

  public actual override
      fun findByUidLive(sessionUid: Long): DoorLiveData<UserSession?> = _dao.findByUidLive(sessionUid)

  public actual override suspend fun endOtherSessions(
    personUid: Long,
    exemptNodeId: Long,
    newStatus: Int,
    reason: Int,
    changeTime: Long,
  ) {
    // changeTime is forwarded as the caller gave it. Unlike insertSession, no time is stamped
    // here.
    _dao.endOtherSessions(personUid,exemptNodeId,newStatus,reason,changeTime)
  }

  public actual override suspend fun findActiveNodeIdsByPersonUids(personUids: List<Long>):
      List<Long> = _dao.findActiveNodeIdsByPersonUids(personUids)

  public actual override suspend fun findActiveNodesIdsByGroupUids(groupUids: List<Long>):
      List<Long> = _dao.findActiveNodesIdsByGroupUids(groupUids)

  public actual override suspend
      fun findAllActiveNodeIdsWithClazzBasedPermission(clazzUids: List<Long>): List<Long> = _dao.findAllActiveNodeIdsWithClazzBasedPermission(clazzUids)

  public actual override suspend
      fun findAllActiveNodeIdsWithSchoolBasedPermission(schoolUids: List<Long>): List<Long> = _dao.findAllActiveNodeIdsWithSchoolBasedPermission(schoolUids)
}
