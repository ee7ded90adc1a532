/*
 * Passes every ContentCategorySchema read and replicate call straight to the wrapped
 * ContentCategorySchemaDao. Before each write, it fills in bookkeeping fields. Inserts give a zero
 * uid a new value from the root database's primary key manager and stamp the last-change time,
 * while updates only stamp the time.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis

class ContentCategorySchemaDao_ReplicateWrapper (
	private val _db: DoorDatabase,
	private val _dao: ContentCategorySchemaDao,
) : ContentCategorySchemaDao() {

      override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId = newNodeId)
      }
      override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
      }
      override fun publicContentCategorySchemas(): List<com.mineza.lib.db.entities.ContentCategorySchema> {
        return _dao.publicContentCategorySchemas()
      }
      override fun findBySchemaUrl(schemaUrl: String): com.mineza.lib.db.entities.ContentCategorySchema? {
        return _dao.findBySchemaUrl(schemaUrl = schemaUrl)
      }
        /**
         * A uid of 0 counts as unset. An entity with uid 0 gets nextId(2) from the shared key
         * manager, while one arriving with uid 42 keeps 42. Either way, that uid is returned after
         * the wrapped insert.
         */
        override fun insert(entity: com.mineza.lib.db.entities.ContentCategorySchema): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.contentCategorySchemaUid == 0L) {
          val _newPk = _pkManager.nextId(2)
          entity.contentCategorySchemaUid = _newPk
        }
        // The last-change time is overwritten on every insert, so any value the caller set is
        // replaced.
        entity.contentCategorySchemaLct = systemTimeInMillis()
        _dao.insert(entity)
        return entity.contentCategorySchemaUid
      }

      /**
       * This works the same as insert, but it suspends while asking the key manager for the next
       * id.
       */
      override suspend fun insertAsync(entity: com.mineza.lib.db.entities.ContentCategorySchema): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.contentCategorySchemaUid == 0L) {
          val _newPk = _pkManager.nextIdAsync(2)
          entity.contentCategorySchemaUid = _newPk
        }
        entity.contentCategorySchemaLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.contentCategorySchemaUid
      }

      override fun insertList(entityList: List<com.mineza.lib.db.entities.ContentCategorySchema>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
          if(it.contentCategorySchemaUid == 0L) {
            val _newPk = _pkManager.nextId(2)
            it.contentCategorySchemaUid = _newPk
            _generatedPks += _newPk
          }
          // Each entity reads the clock separately, so the timestamps within one batch may differ.
          it.contentCategorySchemaLct = systemTimeInMillis()
        }

        _dao.insertList(entityList)
      }

      override fun updateList(entityList: List<com.mineza.lib.db.entities.ContentCategorySchema>) {
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
          it.contentCategorySchemaLct = systemTimeInMillis()
        }

        _dao.updateList(entityList)
      }

      override fun update(entity: com.mineza.lib.db.entities.ContentCategorySchema) {
        entity.contentCategorySchemaLct = systemTimeInMillis()
        _dao.update(entity)
      }
}
