/*
 * Wraps a ContentEntryRelatedEntryJoinDao so that writes are stamped before they reach the wrapped
 * _dao, while replication hooks and all queries pass straight through. Inserts first give any
 * entity whose cerejUid is 0 a key from the root database's primary key manager, then set cerejLct
 * to the current time. Updates only refresh cerejLct. Entities are changed in place, so callers
 * see the assigned uid and timestamp after the call.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLangName
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLanguage

/**
 * _db supplies the root database whose primary key manager issues new keys, and _dao performs
 * every actual read and write.
 */
public class ContentEntryRelatedEntryJoinDao_ReplicateWrapper(
    private val _db: DoorDatabase,
    private val _dao: ContentEntryRelatedEntryJoinDao
) : ContentEntryRelatedEntryJoinDao() {
  public override suspend fun replicateOnNewNode(newNodeId: Long): Unit {
    _dao.replicateOnNewNode(newNodeId)
  }

  public override suspend fun replicateOnChange(): Unit {
    _dao.replicateOnChange()
  }

  public override fun publicContentEntryRelatedEntryJoins(): List<ContentEntryRelatedEntryJoin> =
      _dao.publicContentEntryRelatedEntryJoins()

  public override fun findPrimaryByTranslation(contentEntryUid: Long):
      ContentEntryRelatedEntryJoin? = _dao.findPrimaryByTranslation(contentEntryUid)

  public override suspend
      fun findAllTranslationsForContentEntryAsync(contentEntryUid: Long):
      List<ContentEntryRelatedEntryJoinWithLangName> =
      _dao.findAllTranslationsForContentEntryAsync(contentEntryUid)

  public override fun findAllTranslationsWithContentEntryUid(contentEntryUid: Long):
      DoorDataSourceFactory<Int, ContentEntryRelatedEntryJoinWithLanguage> =
      _dao.findAllTranslationsWithContentEntryUid(contentEntryUid)

  public override fun update(entity: ContentEntryRelatedEntryJoin): Unit {
    // The timestamp is written onto the caller's entity before delegating, so the stored row and
    // the caller's object carry the same cerejLct.
    entity.cerejLct = systemTimeInMillis()
    _dao.update(entity)
  }

  public override fun insert(entity: ContentEntryRelatedEntryJoin): Long {
    val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
    // A cerejUid of 0 means no key yet. An entity arriving with 0 gets the manager's next id (say
    // 42) and insert returns 42, while one arriving with 5 keeps 5 and returns 5.
    if(entity.cerejUid == 0L) {
      val _newPk = _pkManager.nextId(8).toLong()
      entity.cerejUid = _newPk
    }

    entity.cerejLct = systemTimeInMillis()
    _dao.insert(entity)
    return entity.cerejUid
  }

  public override suspend fun insertAsync(entity: ContentEntryRelatedEntryJoin): Long {
    val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
    if(entity.cerejUid == 0L) {
      // This follows the same rule as insert, but the suspending nextIdAsync gets the key without
      // blocking.
      val _newPk = _pkManager.nextIdAsync(8).toLong()
      entity.cerejUid = _newPk
    }

    entity.cerejLct = systemTimeInMillis()
    _dao.insertAsync(entity)
    return entity.cerejUid
  }

  public override fun insertList(entityList: List<ContentEntryRelatedEntryJoin>): Unit {
    val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach { _item ->
      if(_item.cerejUid == 0L) {
        val _newPk = _pkManager.nextId(8).toLong()
        _item.cerejUid = _newPk
        _generatedPks += _newPk
      }

      // Each item reads the clock separately, so items in one list can get slightly different
      // cerejLct values.
      _item.cerejLct = systemTimeInMillis()
    }

    _dao.insertList(entityList)
  }

  public override fun updateList(entityList: List<ContentEntryRelatedEntryJoin>): Unit {
    val _generatedPks = mutableListOf<Long>()
    entityList.forEach { _item ->
      _item.cerejLct = systemTimeInMillis()
    }

    _dao.updateList(entityList)
  }
}
