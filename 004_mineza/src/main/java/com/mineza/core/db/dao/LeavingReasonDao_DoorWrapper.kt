/*
 * Wraps a LeavingReasonDao: queries go straight to the wrapped DAO, while every write changes the
 * entity first. Inserts and replaceList give any entity whose leavingReasonUid is 0 a new key from
 * the root database's primary key manager. Every insert, replace and update also sets
 * leavingReasonLct to the current time before the call is passed on. The entities are changed in
 * place, so callers see the new uid and timestamp on their own objects afterwards.
 */
package com.mineza.core.db.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.LeavingReason
import com.mineza.lib.db.entities.UidAndLabel
import kotlinx.coroutines.flow.Flow

/**
 * _db is used only to reach the primary key manager; all database work is passed to _dao.
 */
class LeavingReasonDao_DoorWrapper(
    private val _db: RoomDatabase,
    private val _dao: LeavingReasonDao
) : LeavingReasonDao() {
  override fun findAllReasons(): PagingSource<Int, LeavingReason> {
    return _dao.findAllReasons()
  }

  override fun findAllReasonsLive(): List<LeavingReason> {
    return _dao.findAllReasonsLive()
  }

  override suspend fun findAllReasonsAsync(): List<LeavingReason> {
    return _dao.findAllReasonsAsync()
  }

  override suspend fun findByUidAsync(uid: Long): LeavingReason? {
    return _dao.findByUidAsync(uid)
  }

  override suspend fun findByUidList(uidList: List<Long>): List<Long> {
    return _dao.findByUidList(uidList)
  }

  override fun findByUidLive(uid: Long): Flow<LeavingReason?> {
    return _dao.findByUidLive(uid)
  }

  override suspend fun getReasonsFromUids(uidList: List<Long>): List<UidAndLabel> {
    return _dao.getReasonsFromUids(uidList)
  }

  /**
   * Keys are given only where the uid is 0, so uids [0, 7] become [new key, 7] before the replace.
   */
  override suspend fun replaceList(entityList: List<LeavingReason>) {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    val _generatedPks: MutableList<Long> = mutableListOf()
    for(entity in entityList) {
      if(entity.leavingReasonUid == 0L) {
        val _newPk = _pkManager.nextIdAsync(410)
        entity.leavingReasonUid = _newPk
        _generatedPks += _newPk
      }
      // The clock is read once for each entity, so timestamps within one list may differ.
      entity.leavingReasonLct = systemTimeInMillis()
    }

    _dao.replaceList( entityList)
  }

  override suspend fun updateAsync(entity: LeavingReason): Int {
    entity.leavingReasonLct = systemTimeInMillis()
    val _rowsChanged = _dao.updateAsync( entity)
    return _rowsChanged
  }

  /**
   * Returns entity.leavingReasonUid, not the result of _dao.insert, so the caller gets the
   * generated key, or the nonzero uid it passed in.
   */
  override fun insert(entity: LeavingReason): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    if(entity.leavingReasonUid == 0L) {
      val _newPk = _pkManager.nextId(410)
      entity.leavingReasonUid = _newPk
    }
    entity.leavingReasonLct = systemTimeInMillis()

    _dao.insert( entity)
    return entity.leavingReasonUid
  }

  /**
   * Same rules as insert, but suspends while it fetches the key.
   */
  override suspend fun insertAsync(entity: LeavingReason): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    if(entity.leavingReasonUid == 0L) {
      val _newPk = _pkManager.nextIdAsync(410)
      entity.leavingReasonUid = _newPk
    }
    entity.leavingReasonLct = systemTimeInMillis()

    _dao.insertAsync( entity)
    return entity.leavingReasonUid
  }

  /**
   * Blocking form of replaceList's key and timestamp steps, handing the list to _dao.insertList.
   */
  override fun insertList(entityList: List<LeavingReason>) {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    val _generatedPks: MutableList<Long> = mutableListOf()
    for(entity in entityList) {
      if(entity.leavingReasonUid == 0L) {
        val _newPk = _pkManager.nextId(410)
        entity.leavingReasonUid = _newPk
        _generatedPks += _newPk
      }
      entity.leavingReasonLct = systemTimeInMillis()
    }

    _dao.insertList( entityList)
  }

  /**
   * Only the timestamp is set; the uid passes through unchanged.
   */
  override fun update(entity: LeavingReason) {
    entity.leavingReasonLct = systemTimeInMillis()
    _dao.update( entity)
  }
}
