/*
 * Puts a primary key and a change timestamp on CourseAssignmentMark entities before writes reach
 * the wrapped _dao. Lookups, including the LiveData query and
 * findNextSubmitterToMarkForAssignment, are forwarded untouched. Each insert path gives a zero
 * camUid a new id from the root database's doorPrimaryKeyManager using the number 523. It then
 * sets camLct to systemTimeInMillis() and delegates. Updates only refresh camLct, and all changes
 * are made on the caller's own objects.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.CourseAssignmentMark

@Suppress("CAST_NEVER_SUCCEEDS", "REDUNDANT_PROJECTION_MAPPING")
class CourseAssignmentMarkDao_ReplicateWrapper(
    private val _db: DoorDatabase,
    private val _dao: CourseAssignmentMarkDao
) : CourseAssignmentMarkDao() {

  override suspend fun replicateOnNewNode(newNodeId: Long) {
    return _dao.replicateOnNewNode(newNodeId)
  }

  override suspend fun replicateOnChange() {
    return _dao.replicateOnChange()
  }

  /**
   * The live data object comes straight from _dao; the wrapper adds no observation or mapping of
   * its own.
   */
  override
      fun getMarkOfAssignmentForSubmitterLiveData(assignmentUid: Long, submitterUid: Long):
      DoorLiveData<com.mineza.lib.db.entities.CourseAssignmentMark?> {
    return _dao.getMarkOfAssignmentForSubmitterLiveData(assignmentUid, submitterUid)
  }

  override
      fun getMarkOfAssignmentForStudent(assignmentUid: Long, submitterUid: Long):
      com.mineza.lib.db.entities.CourseAssignmentMark? {
    return _dao.getMarkOfAssignmentForStudent(assignmentUid, submitterUid)
  }

  override suspend fun findNextSubmitterToMarkForAssignment(assignmentUid: Long, submitterUid: Long): Long? {
    return _dao.findNextSubmitterToMarkForAssignment(assignmentUid, submitterUid)
  }

  override fun insert(entity: CourseAssignmentMark) : Long { 
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager

    // Zero marks a mark without a key; any other value, for example camUid 7, is kept, and 7 is
    // what insert returns.
    if(entity.camUid == 0L) {
      val _newPk = _pkManager.nextId(523)
      entity.camUid = _newPk
    }
    entity.camLct = systemTimeInMillis()

    _dao.insert(entity)
    return entity.camUid
  }

  /**
   * Suspending twin of insert: nextIdAsync replaces nextId, and the other steps and the returned
   * camUid are the same.
   */
  override suspend fun insertAsync(entity: CourseAssignmentMark) : Long { 
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager

    if(entity.camUid == 0L) {
      val _newPk = _pkManager.nextIdAsync(523)
      entity.camUid = _newPk
    }
    entity.camLct = systemTimeInMillis()

    _dao.insertAsync(entity)
    return entity.camUid
  }

  override fun insertList(entityList: List<CourseAssignmentMark>) { 
    val _pkManager = _db.rootDatabase.doorPrimaryKeyManager

    val _generatedPks = mutableListOf<Long>()
    // Keys and timestamps are set on every element before one insertList call to _dao, so the list
    // reaches _dao fully stamped.
    entityList.forEach { 
      if(it.camUid == 0L) {
        val _newPk = _pkManager.nextId(523)
        it.camUid = _newPk
        _generatedPks.add(_newPk)
      }
      it.camLct = systemTimeInMillis()
    }
    _dao.insertList(entityList)
  }

  override fun updateList(entityList: List<CourseAssignmentMark>) { 
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach { 
      it.camLct = systemTimeInMillis()
    }
    _dao.updateList(entityList)
  }

  /**
   * No key check here, so an entity whose camUid is zero is passed on with zero.
   */
  override fun update(entity: CourseAssignmentMark) { 
    entity.camLct = systemTimeInMillis()
    _dao.update(entity)
  }

}
