/*
 * Fills in the key and last-changed time of a ContentCategory before handing it to the wrapped
 * DAO, in blocking and suspending form. A zero contentCategoryUid is replaced with the key
 * manager's next id, so a nonzero uid reaches the insert. contentCategoryLct is overwritten with
 * the current millis on every call. The result is the uid held on the entity, not the delegate's
 * return value.
 */
package com.mineza.core.db.dao

import com.database.util.ext.rootDatabase
import com.mineza.door.database.DoorDatabase
import com.mineza.door.ext.primaryKeyManager
import com.mineza.serializers.ContentCategory

class ContentCategoryDao_DoorWrapper(private val _db: DoorDatabase,
        private val _dao: ContentCategoryDao): ContentCategoryDao() {
    
    override suspend fun insertSuspend(entity: ContentCategory)  : Long {
        val keyManager = primaryKeyManager(rootDatabase(_db))
        if(entity.contentCategoryUid == 0L) {
            // 1 is the table id of ContentCategory
            entity.contentCategoryUid = keyManager.nextIdAsync(1)
        }
        entity.contentCategoryLct = System.currentTimeMillis()
        _dao.insertSuspend(entity)
        return entity.contentCategoryUid
    }
    
    
    override fun insert(entity: ContentCategory) : Long {
        val keyManager = primaryKeyManager(rootDatabase(_db))
        if(entity.contentCategoryUid == 0L) {
            entity.contentCategoryUid = keyManager.nextId(1)
        }
        entity.contentCategoryLct = System.currentTimeMillis()
        _dao.insert(entity)
        return entity.contentCategoryUid
    }
    
    
    
}
