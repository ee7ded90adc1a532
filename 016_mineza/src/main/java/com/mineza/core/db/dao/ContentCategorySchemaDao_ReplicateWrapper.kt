/*
 * Wraps a ContentCategorySchemaDao so that writes are prepared before they reach the wrapped DAO,
 * while replication and query calls pass straight through. Inserts give an entity a fresh primary
 * key from the root database's primary key manager when its uid is still 0. Every insert or update
 * stamps the entity's last-changed time with the current system time. Callers see the entities
 * they passed in changed in place.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ContentCategorySchema

/**
 * Holds the database used to reach the primary key manager and the DAO that performs the actual
 * reads and writes.
 */
@Suppress("REDUNDANT_PROJECTION_CAST", "CAST_NEVER_SUCCEEDS", "UNUSED_VARIABLE", "PRIVATE_PROPERTY_IN_CONSTRUCTOR_CAN_BE_VAL", "LocalVariableName")
class ContentCategorySchemaDao_ReplicateWrapper(private val _db: androidx.room.RoomDatabase, private val _dao:
        ContentCategorySchemaDao): ContentCategorySchemaDao() {
      /**
       * The replication hooks and the two queries below add nothing and return the wrapped DAO's
       * result unchanged.
       */
      override suspend fun replicateOnNewNode(newNodeId: Long) {
        
         return _dao.replicateOnNewNode(newNodeId)
      }
  

      override suspend fun replicateOnChange() {
        
         return _dao.replicateOnChange()
      }
  

      override fun publicContentCategorySchemas(): List<com.mineza.lib.db.entities.ContentCategorySchema>  {
        
         return _dao.publicContentCategorySchemas()
      }
  

      override fun findBySchemaUrl(schemaUrl: String): com.mineza.lib.db.entities.ContentCategorySchema? {
        
         return _dao.findBySchemaUrl(schemaUrl)
      }
  

      override fun insert(entity: ContentCategorySchema): Long {
        var _newPk : Long = 0
         // The cast throws ClassCastException if the root database is not a DoorDatabase, before
         // anything is written.
         val _pkManager = (_db.getRootDatabase() as
                 DoorDatabase).getDoorPrimaryKeyManager()
        // A uid of 0 means unassigned. An entity with uid 0 gets a new key, while one already
        // holding 42 keeps it and 42 is returned.
        if(entity.contentCategorySchemaUid == 0L){
            _newPk = _pkManager.nextId(2)
            entity.contentCategorySchemaUid = _newPk
        }
        entity.contentCategorySchemaLct = systemTimeInMillis()
        _dao.insert(entity)
         // Returns the entity's uid, not the wrapped insert's result.
         return entity.contentCategorySchemaUid
      }
  

     /**
      * Same steps as insert, but keys come from the suspending allocator.
      */
     override suspend fun insertAsync(entity: ContentCategorySchema): Long {
        var _newPk : Long = 0
         val _pkManager = (_db.getRootDatabase() as
                 DoorDatabase).getDoorPrimaryKeyManager()
        if(entity.contentCategorySchemaUid == 0L){
            _newPk = _pkManager.nextIdAsync(2)
            entity.contentCategorySchemaUid = _newPk
        }
        entity.contentCategorySchemaLct = systemTimeInMillis()
        _dao.insertAsync(entity)
         return entity.contentCategorySchemaUid
      }
  

      override  fun insertList(entityList: List<ContentCategorySchema>) {
        val _newPks = mutableListOf<Long>()
         val _pkManager = (_db.getRootDatabase() as
                 DoorDatabase).getDoorPrimaryKeyManager()
        // Each entity is checked on its own, so a list may mix new and existing uids. The
        // timestamp is read per entity, so values within one batch can differ.
        entityList.forEach {
        var _newPk : Long
        
        if(it.contentCategorySchemaUid == 0L){
            _newPk = _pkManager.nextId(2)
            it.contentCategorySchemaUid = _newPk
            _newPks.add(_newPk)
        }
        it.contentCategorySchemaLct = systemTimeInMillis()
        }
        // The whole list goes to the wrapped DAO in one call, after all keys are set.
        _dao.insertList(entityList)
        
      }
  

      override  fun updateList(entityList: List<ContentCategorySchema>) {
        val _newPks = mutableListOf<Long>()
        entityList.forEach {
        
        // Updates only refresh the last-changed time and leave uids as given.
        it.contentCategorySchemaLct = systemTimeInMillis()
        }
        _dao.updateList(entityList)
        
      }
  

      override  fun update(entity: ContentCategorySchema) {
        entity.contentCategorySchemaLct = systemTimeInMillis()
        _dao.update(entity)
        
      }
  

}
