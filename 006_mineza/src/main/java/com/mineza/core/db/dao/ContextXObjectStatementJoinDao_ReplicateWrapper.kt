/*
 * Puts a primary key and a change timestamp on ContextXObjectStatementJoin entities before writes
 * reach the wrapped _dao, and passes queries and replication calls straight through. Each insert
 * path checks contextXObjectStatementJoinUid for zero and, if so, takes a new id from the root
 * database's doorPrimaryKeyManager. It then sets contextXObjectLct to systemTimeInMillis() and
 * delegates. Updates only refresh contextXObjectLct. The entities passed in are changed in place,
 * so callers see the assigned uid and timestamp on their own objects.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ContextXObjectStatementJoin

@Suppress("CAST_NEVER_SUCCEEDS", "REDUNDANT_PROJECTION_MAPPING")
class ContextXObjectStatementJoinDao_ReplicateWrapper(
    private val _db: DoorDatabase,
    private val _dao: ContextXObjectStatementJoinDao
) : ContextXObjectStatementJoinDao() {

  /**
   * Replication hooks are forwarded unchanged; no key or timestamp work happens on these paths.
   */
  override suspend fun replicateOnNewNode(newNodeId: Long) {
    return _dao.replicateOnNewNode(newNodeId)
  }

  override suspend fun replicateOnChange() {
    return _dao.replicateOnChange()
  }

  override
      fun findByStatementAndObjectUid(statementUid: Long, objectUid: Long):
      com.mineza.lib.db.entities.ContextXObjectStatementJoin? {
    return _dao.findByStatementAndObjectUid(statementUid, objectUid)
  }

  /**
   * Returns the entity's uid rather than the value from _dao.insert, so a caller-supplied uid such
   * as 42 comes back as 42.
   */
  override fun insert(entity: ContextXObjectStatementJoin) : Long { 
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager

    if(entity.contextXObjectStatementJoinUid == 0L) {
      val _newPk = _pkManager.nextId(66)
      entity.contextXObjectStatementJoinUid = _newPk
    }
    // Stamped whether or not a key was generated, so re-inserting an entity with a set uid still
    // refreshes its timestamp.
    entity.contextXObjectLct = systemTimeInMillis()

    _dao.insert(entity)
    return entity.contextXObjectStatementJoinUid
  }

  override suspend fun insertAsync(entity: ContextXObjectStatementJoin) : Long { 
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager

    if(entity.contextXObjectStatementJoinUid == 0L) {
      // Same steps as insert, but the suspending nextIdAsync is used so the key lookup can suspend
      // instead of blocking.
      val _newPk = _pkManager.nextIdAsync(66)
      entity.contextXObjectStatementJoinUid = _newPk
    }
    entity.contextXObjectLct = systemTimeInMillis()

    _dao.insertAsync(entity)
    return entity.contextXObjectStatementJoinUid
  }

  override fun insertList(entityList: List<ContextXObjectStatementJoin>) { 
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager

    val _generatedPks = mutableListOf<Long>()
    // Each element with a zero uid gets its own nextId call, and systemTimeInMillis() is read once
    // per element, so timestamps within one list can differ.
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

  override fun updateList(entityList: List<ContextXObjectStatementJoin>) { 
    val _generatedPks = mutableListOf<Long>()
    // Only the timestamp changes; uids are left as given, including zero.
    entityList.forEach { 
      it.contextXObjectLct = systemTimeInMillis()
    }
    _dao.updateList(entityList)
  }

  override fun update(entity: ContextXObjectStatementJoin) { 
    entity.contextXObjectLct = systemTimeInMillis()
    _dao.update(entity)
  }

}
