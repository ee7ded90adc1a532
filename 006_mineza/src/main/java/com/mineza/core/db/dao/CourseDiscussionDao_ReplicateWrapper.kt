/*
 * Wraps a CourseDiscussionDao and forwards every call to it, preparing entities before each write.
 * Methods that receive entities set courseDiscussionLct to the current time, and the insert and
 * replace paths also take a new primary key from the root database's key manager when the uid is
 * 0. Query and replication calls pass straight through. Entities are changed in place, so callers
 * see the assigned uid and timestamp afterwards.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.CourseDiscussion

/**
 * _dao receives every call; _db is used only to reach the root database's primary key manager.
 */
public class CourseDiscussionDao_ReplicateWrapper(
  private val _db: DoorDatabase,
  private val _dao: CourseDiscussionDao,
) : CourseDiscussionDao() {
  /**
   * Replication calls are forwarded unchanged, with no key or timestamp handling.
   */
  public override suspend fun replicateOnNewNode(newNodeId: Long): Unit {
    _dao.replicateOnNewNode(newNodeId)
  }

  public override suspend fun replicateOnChange(): Unit {
    _dao.replicateOnChange()
  }

  /**
   * The caller supplies changeTime here; this wrapper stamps no time itself.
   */
  public override suspend fun updateActiveByUid(
    cbUid: Long,
    active: Boolean,
    changeTime: Long,
  ): Unit {
    _dao.updateActiveByUid(cbUid, active, changeTime)
  }

  public override fun getCourseDiscussionByUid(courseDiscussionUid: Long):
      DoorLiveData<CourseDiscussion?> = _dao.getCourseDiscussionByUid(courseDiscussionUid)

  public override suspend fun replaceListAsync(list: List<CourseDiscussion>) {
    val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
    val _generatedPks = mutableListOf<Long>()
    list.forEach {
      // A uid of 0 marks a row with no key yet: uid 42 is kept, while uid 0 is replaced by the
      // next id from nextIdAsync(130).
      if(it.courseDiscussionUid == 0L) {
        val _newPk = _pkManager.nextIdAsync(130)
        it.courseDiscussionUid = _newPk
        _generatedPks += _newPk
      }
      // Every element is stamped, including rows that already had a uid. Each element reads the
      // clock separately, so times within one list may differ.
      it.courseDiscussionLct = systemTimeInMillis()
    }
    _dao.replaceListAsync(list)
  }

  public override fun insert(entity: CourseDiscussion): Long {
    val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
    if(entity.courseDiscussionUid == 0L) {
      // This blocking path uses nextId, while the suspending variants use nextIdAsync.
      val _newPk = _pkManager.nextId(130)
      entity.courseDiscussionUid = _newPk
    }
    entity.courseDiscussionLct = systemTimeInMillis()
    _dao.insert(entity)
    // Returns the entity's uid, either kept or generated, instead of any value from the delegate.
    return entity.courseDiscussionUid
  }

  public override suspend fun insertAsync(entity: CourseDiscussion): Long {
    val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
    if(entity.courseDiscussionUid == 0L) {
      val _newPk = _pkManager.nextIdAsync(130)
      entity.courseDiscussionUid = _newPk
    }
    entity.courseDiscussionLct = systemTimeInMillis()
    _dao.insertAsync(entity)
    return entity.courseDiscussionUid
  }

  public override fun insertList(entityList: List<CourseDiscussion>) {
    val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach {
      if(it.courseDiscussionUid == 0L) {
        val _newPk = _pkManager.nextId(130)
        it.courseDiscussionUid = _newPk
        _generatedPks += _newPk
      }
      it.courseDiscussionLct = systemTimeInMillis()
    }
    _dao.insertList(entityList)
  }

  /**
   * Update paths never assign keys, so a row with uid 0 is passed on with uid 0.
   */
  public override fun updateList(entityList: List<CourseDiscussion>) {
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach {
      it.courseDiscussionLct = systemTimeInMillis()
    }
    _dao.updateList(entityList)
  }

  public override fun update(entity: CourseDiscussion) {
    entity.courseDiscussionLct = systemTimeInMillis()
    _dao.update(entity)
  }

  /**
   * Suspending counterpart of insertList, with the same uid and timestamp rules.
   */
  public override suspend fun insertListAsync(entityList: List<CourseDiscussion>) {
    val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach {
      if(it.courseDiscussionUid == 0L) {
        val _newPk = _pkManager.nextIdAsync(130)
        it.courseDiscussionUid = _newPk
        _generatedPks += _newPk
      }
      it.courseDiscussionLct = systemTimeInMillis()
    }
    _dao.insertListAsync(entityList)
  }

  public override suspend fun updateListAsync(entityList: List<CourseDiscussion>) {
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach {
      it.courseDiscussionLct = systemTimeInMillis()
    }
    _dao.updateListAsync(entityList)
  }
}
