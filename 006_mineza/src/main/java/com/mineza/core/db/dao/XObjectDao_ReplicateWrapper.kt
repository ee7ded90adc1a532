/*
 * Passes every query and replication call unchanged to the wrapped XObjectDao, and prepares
 * entities before each write. Inserts give any entity whose xObjectUid is 0 a key from the root
 * database's primary key manager. Inserts and updates alike set xObjectLct to the current time
 * before delegating, changing the caller's own objects.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.XObjectEntity

class XObjectDao_ReplicateWrapper(
    private val _db: DoorDatabase,
    private val _dao: XObjectDao
) : XObjectDao() {

  override suspend fun replicateOnNewNode(newNodeId: Long) {
    _dao.replicateOnNewNode(newNodeId)
  }

  override suspend fun replicateOnChange() {
    _dao.replicateOnChange()
  }

  override fun findByObjectId(id: String?) = _dao.findByObjectId(id)

  override fun findByXobjectUid(xObjectUid: Long) = _dao.findByXobjectUid(xObjectUid)

  override fun insert(entity: XObjectEntity): Long {
      val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
          // Zero means no uid has been set yet; a caller-supplied uid such as 42 is kept and
          // inserted unchanged.
          if(entity.xObjectUid == 0L)
              {
                  val _newPk = _pkManager.nextId(64)
                  entity.xObjectUid = _newPk
              }
              entity.xObjectLct = systemTimeInMillis()
      _dao.insert(entity)
      // Returns the uid stored on the entity rather than anything from the wrapped insert, so it
      // is either the new key or the caller's own.
      return entity.xObjectUid
  }

  override suspend fun insertAsync(entity: XObjectEntity): Long {
      val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
          if(entity.xObjectUid == 0L)
              {
                  // Same rule as insert, but the key comes from the suspending nextIdAsync.
                  val _newPk = _pkManager.nextIdAsync(64)
                  entity.xObjectUid = _newPk
              }
              entity.xObjectLct = systemTimeInMillis()
      _dao.insertAsync(entity)
      return entity.xObjectUid
  }

  override fun insertList(entityList: List<XObjectEntity>) {
      val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
          val _generatedPks = entityList.mapNotNull {
              if(it.xObjectUid == 0L)
                  {
                      val _newPk = _pkManager.nextId(64)
                      it.xObjectUid = _newPk
                      _newPk
                  }else {
                      null
                  }
          }
          // The clock is read once per entity, so stamps within one list may differ.
          entityList.forEach {
          it.xObjectLct = systemTimeInMillis()
          }
      _dao.insertList(entityList)
  }

  override fun updateList(entityList: List<XObjectEntity>) {
      val _generatedPks = entityList.mapNotNull {
          it.xObjectLct = systemTimeInMillis()
          null
      }
      _dao.updateList(entityList)
  }

  override fun update(entity: XObjectEntity) {
      entity.xObjectLct = systemTimeInMillis()
      _dao.update(entity)
  }

}
