/*
 * Wraps another CourseTerminologyDao and forwards every call to it. Before any insert or update,
 * it stamps ctLct with the current system time. Before an insert, it also fills a ctUid of 0 from
 * the root database's primary key manager. Queries and replication calls pass through unchanged.
 * Entities are changed in place, so callers see the assigned uid and timestamp on their own
 * objects afterwards.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.CourseTerminology

class CourseTerminologyDao_ReplicateWrapper(private val _db: DoorDatabase, private val _dao: CourseTerminologyDao): CourseTerminologyDao() {
  override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId) 
  }

  override suspend fun replicateOnChange() {
    _dao.replicateOnChange() 
  }

  override fun findAllCourseTerminology(): DoorDataSourceFactory<Int, CourseTerminology> {
    return _dao.findAllCourseTerminology()
             
  }

  override fun findAllCourseTerminologyList(): List<CourseTerminology> {
    return _dao.findAllCourseTerminologyList()
             
  }

  override suspend fun getTerminologyForClazz(clazzUid: Long): CourseTerminology? {
    return _dao.getTerminologyForClazz(clazzUid)
             
  }

  override suspend fun findByUidAsync(uid: Long): CourseTerminology? {
    return _dao.findByUidAsync(uid)
             
  }

  override suspend fun updateAsync(entity: CourseTerminology): Int {
    // ctLct is set before forwarding, so the stored row carries the time of this call; the
    // delegate's return count is passed back as is.
    entity.ctLct = systemTimeInMillis()
    return _dao.updateAsync(entity)
             
  }

  override fun insert(entity: CourseTerminology): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    // Only 0 counts as unset; a nonzero uid from the caller is kept and inserted as given.
    if(entity.ctUid == 0L) {
      val _newPk = _pkManager.nextId(450)
      entity.ctUid = _newPk
    }
    entity.ctLct = systemTimeInMillis()
    _dao.insert(entity)
    // Returns ctUid rather than the delegate's result, so the caller gets the uid assigned above,
    // or the one they supplied.
    return entity.ctUid
  }

  override suspend fun insertAsync(entity: CourseTerminology): Long {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    if(entity.ctUid == 0L) {
      // Same allocation as insert, using the suspending nextIdAsync with the same argument.
      val _newPk = _pkManager.nextIdAsync(450)
      entity.ctUid = _newPk
    }
    entity.ctLct = systemTimeInMillis()
    _dao.insertAsync(entity)
    return entity.ctUid
  }

  override fun insertList(entityList: List<CourseTerminology>) {
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
    val _generatedPks = ArrayList<Long>()
    // Each entity gets its own uid and timestamp before one forwarded insertList call; an empty
    // list is simply passed on.
    entityList.forEach {
      if(it.ctUid == 0L) {
        val _newPk = _pkManager.nextId(450)
        it.ctUid = _newPk
        _generatedPks += _newPk
      }
      it.ctLct = systemTimeInMillis()
      
    }
    _dao.insertList(entityList)
             
  }

  override fun updateList(entityList: List<CourseTerminology>) {
    val _generatedPks = ArrayList<Long>()
    entityList.forEach {
      // systemTimeInMillis is called once per entity, so timestamps within one list may differ.
      it.ctLct = systemTimeInMillis()
      
    }
    _dao.updateList(entityList)
             
  }

  override fun update(entity: CourseTerminology) {
    entity.ctLct = systemTimeInMillis()
    _dao.update(entity)
             
  }
}
