/*
 * Wraps another ContentEntryContentCategoryJoinDao so that every write fills in fields on the
 * entity before delegating to it. Inserts take a new primary key from the root database's primary
 * key manager when ceccjUid is 0. Inserts and updates also stamp ceccjLct with the current system
 * time. Reads and replication calls pass straight through unchanged. The passed-in objects are
 * themselves modified, so callers see the assigned uid and timestamp on their own entities.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin

@Suppress("RemoveRedundantQualifierName", "UNUSED_VARIABLE") class ContentEntryContentCategoryJoinDao_ReplicateWrapper(
  private val _db: DoorDatabase,
  private val _dao: ContentEntryContentCategoryJoinDao
) : ContentEntryContentCategoryJoinDao() {
  override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId)
  }

  override suspend fun replicateOnChange() {
    _dao.replicateOnChange()
  }

  override fun publicContentEntryContentCategoryJoins(): List<ContentEntryContentCategoryJoin> {
    return _dao.publicContentEntryContentCategoryJoins()
  }

  override fun findJoinByParentChildUuids(categoryUid: Long, contentEntry: Long):
      ContentEntryContentCategoryJoin? {
    return _dao.findJoinByParentChildUuids(categoryUid, contentEntry)
  }

  override fun insert(entity: ContentEntryContentCategoryJoin): Long {
    val _pkManager = getDoorPrimaryKeyManager(getRootDatabase(_db))
    // A uid of 0 marks an unsaved entity; any nonzero uid is kept, so an entity whose uid was set
    // by the caller is inserted under that uid.
    if(entity.ceccjUid == 0L) {
      val _newPk = _pkManager.nextId(3)
      entity.ceccjUid = _newPk
    }

    entity.ceccjLct = systemTimeInMillis()
    _dao.insert(entity)
    // Returns the uid now on the entity, whether it was generated here or supplied by the caller.
    return entity.ceccjUid
  }

  override suspend fun insertAsync(entity: ContentEntryContentCategoryJoin): Long {
    val _pkManager = getDoorPrimaryKeyManager(getRootDatabase(_db))
    if(entity.ceccjUid == 0L) {
      val _newPk = _pkManager.nextIdAsync(3)
      entity.ceccjUid = _newPk
    }

    entity.ceccjLct = systemTimeInMillis()
    _dao.insertAsync(entity)
    return entity.ceccjUid
  }

  override fun insertList(entityList: List<ContentEntryContentCategoryJoin>): Unit  {
    val _pkManager = getDoorPrimaryKeyManager(getRootDatabase(_db))
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach {
      if(it.ceccjUid == 0L) {
        val _newPk = _pkManager.nextId(3)
        it.ceccjUid = _newPk
        _generatedPks += _newPk
      }
      // Each entity gets its own clock reading, so timestamps within one list can differ by a few
      // milliseconds.
      it.ceccjLct = systemTimeInMillis()
    }

    _dao.insertList(entityList)
  }

  override fun updateList(entityList: List<ContentEntryContentCategoryJoin>): Unit {
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach {
      it.ceccjLct = systemTimeInMillis()
    }

    _dao.updateList(entityList)
  }

  override fun update(entity: ContentEntryContentCategoryJoin): Unit  {
    entity.ceccjLct = systemTimeInMillis()
    _dao.update(entity)
  }
}
