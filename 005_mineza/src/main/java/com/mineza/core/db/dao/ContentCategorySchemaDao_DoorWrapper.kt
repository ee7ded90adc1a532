/*
 * Prepares a ContentCategorySchema for insert and passes it to the wrapped DAO, with matching
 * blocking and suspending paths. When contentCategorySchemaUid is 0, the key manager of the root
 * database supplies the next id; a nonzero uid is kept. contentCategorySchemaLct is set to the
 * current millis on every call, and the method returns the entity's uid.
 */
package com.mineza.core.db.dao

import com.database.util.ext.rootDatabase
import com.mineza.door.database.DoorDatabase
import com.mineza.door.ext.primaryKeyManager
import com.mineza.serializers.ContentCategorySchema

class ContentCategorySchemaDao_DoorWrapper(private val _db: DoorDatabase,
        private val _dao: ContentCategorySchemaDao): ContentCategorySchemaDao() {
    
    override suspend fun insertSuspend(entity: ContentCategorySchema)  : Long {
        val keyManager = primaryKeyManager(rootDatabase(_db))
        if(entity.contentCategorySchemaUid == 0L) {
            // 2 is the table id of ContentCategorySchema
            entity.contentCategorySchemaUid = keyManager.nextIdAsync(2)
        }
        entity.contentCategorySchemaLct = System.currentTimeMillis()
        // The uid is assigned before this call, so the row written and the value returned carry
        // the same key.
        _dao.insertSuspend(entity)
        return entity.contentCategorySchemaUid
    }
    
    
    override fun insert(entity: ContentCategorySchema) : Long {
        val keyManager = primaryKeyManager(rootDatabase(_db))
        if(entity.contentCategorySchemaUid == 0L) {
            entity.contentCategorySchemaUid = keyManager.nextId(2)
        }
        entity.contentCategorySchemaLct = System.currentTimeMillis()
        _dao.insert(entity)
        return entity.contentCategorySchemaUid
    }
    
    
    
}
