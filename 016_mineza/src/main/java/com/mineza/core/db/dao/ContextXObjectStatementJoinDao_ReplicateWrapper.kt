/*
 * Wraps another ContextXObjectStatementJoinDao and forwards every call to it, changing only the
 * entities on their way to the insert and update methods. Before an insert, any entity whose uid
 * is 0 gets a new key from the root database's primary key manager. Every insert and update stamps
 * contextXObjectLct with the current time. The lookup and the replicate calls pass through
 * unchanged.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ContextXObjectStatementJoin

class ContextXObjectStatementJoinDao_ReplicateWrapper(private val _db: RoomDatabase, private val _dao: ContextXObjectStatementJoinDao): ContextXObjectStatementJoinDao() {
  public override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId)
  }

  public override suspend fun replicateOnChange() {
    _dao.replicateOnChange()
  }

  public override fun findByStatementAndObjectUid(statementUid: Long, objectUid: Long): ContextXObjectStatementJoin? {
    return _dao.findByStatementAndObjectUid(statementUid, objectUid)
  }

  /**
   * A uid of 0 means no key yet, so a new one is taken with argument 66. A nonzero uid from the
   * caller is kept. The returned uid is read from the entity after the delegated insert.
   */
  public override fun insert(entity: ContextXObjectStatementJoin): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    if(entity.contextXObjectStatementJoinUid == 0L) {
      val _newPk = _pkManager.nextId(66)
      entity.contextXObjectStatementJoinUid = _newPk
    }
    entity.contextXObjectLct = systemTimeInMillis()
    _dao.insert(entity)
    return entity.contextXObjectStatementJoinUid
  }

  /**
   * Same steps as insert, but it awaits nextIdAsync and insertAsync, so it must run inside a
   * coroutine.
   */
  public override suspend fun insertAsync(entity: ContextXObjectStatementJoin): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    if(entity.contextXObjectStatementJoinUid == 0L) {
      val _newPk = _pkManager.nextIdAsync(66)
      entity.contextXObjectStatementJoinUid = _newPk
    }
    entity.contextXObjectLct = systemTimeInMillis()
    _dao.insertAsync(entity)
    return entity.contextXObjectStatementJoinUid
  }

  /**
   * The entities are changed in place, so after this call the caller's list holds the new keys.
   * The whole list then goes to the wrapped DAO in one insertList call.
   */
  public override fun insertList(entityList: List<ContextXObjectStatementJoin>) {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach {
      if(it.contextXObjectStatementJoinUid == 0L) {
        val _newPk = _pkManager.nextId(66)
        it.contextXObjectStatementJoinUid = _newPk
        _generatedPks.add(_newPk)
      }
      it.contextXObjectLct = systemTimeInMillis()
    }
    _dao.insertList(entityList)
  }

  /**
   * Only the timestamp is refreshed; uids are passed on as given.
   */
  public override fun updateList(entityList: List<ContextXObjectStatementJoin>) {
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach {
      it.contextXObjectLct = systemTimeInMillis()
    }
    _dao.updateList(entityList)
  }

  public override fun update(entity: ContextXObjectStatementJoin) {
    entity.contextXObjectLct = systemTimeInMillis()
    _dao.update(entity)
  }
}
