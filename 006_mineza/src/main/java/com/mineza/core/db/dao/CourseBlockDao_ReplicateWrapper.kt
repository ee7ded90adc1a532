/*
 * Wraps a CourseBlockDao and forwards every call to it, preparing CourseBlock entities before
 * writes. Insert methods give an entity whose cbUid is 0 a new key from the root database's
 * primary key manager. Insert, replace and update methods set cbLct to the current system time.
 * Read, replication and updateActiveByUid calls pass through unchanged. Entities are changed in
 * place, so callers see the assigned uid and timestamp after the call returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.CourseBlock
import com.mineza.lib.db.entities.CourseBlockWithCompleteEntity
import com.mineza.lib.db.entities.CourseBlockWithEntityDb

/**
 * _db supplies the primary key manager through its root database, and _dao runs the actual queries
 * and writes.
 */
class CourseBlockDao_ReplicateWrapper(private val _db: DoorDatabase, private val
    _dao: CourseBlockDao) : CourseBlockDao() {
  override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId)
  }

  override suspend fun replicateOnChange() {
    _dao.replicateOnChange()
  }

  override suspend fun findByUidAsync(uid: Long): CourseBlock? {
    return _dao.findByUidAsync(uid)
  }

  override suspend fun updateAsync(entity: CourseBlock): Int {
    // Updates never assign a key; only the last-change time is refreshed before the call is
    // forwarded.
    entity.cbLct = systemTimeInMillis()
    return _dao.updateAsync(entity)
  }

  override suspend fun replaceListAsync(list: List<CourseBlock>): Unit {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    val _generatedPks = mutableListOf<Long>()
    list.forEach{
      // Only a zero uid gets a new key: for a list with uids [0, 42], the first gets a fresh key,
      // 42 is kept, and both get a new cbLct.
      if(it.cbUid == 0L)   {
        val _newPk = _pkManager.nextIdAsync(124)
        it.cbUid = _newPk
        _generatedPks += _newPk
      }
      // The time is read once per entity, so items in one list may end up with different cbLct
      // values.
      it.cbLct = systemTimeInMillis()
    }

    _dao.replaceListAsync(list)
  }

  override suspend 
      fun findAllCourseBlockByClazzUidAsync(clazzUid: Long): List<CourseBlockWithEntityDb> {
    return _dao.findAllCourseBlockByClazzUidAsync(clazzUid)
  }

  override 
      fun findAllCourseBlockByClazzUidLive(clazzUid: Long, personUid: Long, collapseList: List<Long>,
      currentTime: Long): DoorDataSourceFactory<Int, CourseBlockWithCompleteEntity> {
    return _dao.findAllCourseBlockByClazzUidLive(clazzUid,personUid,collapseList,currentTime)
  }

  /**
   * The caller's changeTime is passed through as given; no time is stamped here because no entity
   * is involved.
   */
  override suspend fun updateActiveByUid(cbUid: Long, active: Boolean, changeTime: Long): Unit {
    _dao.updateActiveByUid(cbUid,active,changeTime)
  }

  override fun insert(entity: CourseBlock): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    if(entity.cbUid == 0L)   {
      val _newPk = _pkManager.nextId(124)
      entity.cbUid = _newPk
    }
    entity.cbLct = systemTimeInMillis()
    _dao.insert(entity)
    // Returns the uid on the entity, either the one the caller set or the one just assigned, not a
    // value from the inner insert.
    return entity.cbUid
  }

  override suspend fun insertAsync(entity: CourseBlock): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    if(entity.cbUid == 0L)   {
      val _newPk = _pkManager.nextIdAsync(124)
      entity.cbUid = _newPk
    }
    entity.cbLct = systemTimeInMillis()
    _dao.insertAsync(entity)
    return entity.cbUid
  }

  override fun insertList(entityList: List<CourseBlock>) {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach{
      if(it.cbUid == 0L)   {
        val _newPk = _pkManager.nextId(124)
        it.cbUid = _newPk
        _generatedPks += _newPk
      }
      it.cbLct = systemTimeInMillis()
    }

    _dao.insertList(entityList)
  }

  override fun updateList(entityList: List<CourseBlock>) {
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach{
      it.cbLct = systemTimeInMillis()
    }

    _dao.updateList(entityList)
  }

  override fun update(entity: CourseBlock) {
    entity.cbLct = systemTimeInMillis()
    _dao.update(entity)
  }

  /**
   * Follows the same key and time steps as insertList, but gets keys from the suspending
   * nextIdAsync.
   */
  override suspend fun insertListAsync(entityList: List<CourseBlock>): Unit {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach{
      if(it.cbUid == 0L)   {
        val _newPk = _pkManager.nextIdAsync(124)
        it.cbUid = _newPk
        _generatedPks += _newPk
      }
      it.cbLct = systemTimeInMillis()
    }

    _dao.insertListAsync(entityList)
  }

  override suspend fun updateListAsync(entityList: List<CourseBlock>): Unit {
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach{
      it.cbLct = systemTimeInMillis()
    }

    _dao.updateListAsync(entityList)
  }
}
