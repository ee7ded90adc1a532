/*
 * Prepares ContentCategorySchema entities before an inner DAO inserts them. A uid of 0 is replaced
 * by one from the uid provider, and the last-change time is stamped. The inner insert then runs,
 * and the entity's uid is returned. The entity is changed in place, so callers see both values
 * afterwards.
 */
package com.mineza.core.db.dao

import com.database.query.util.getQueryExecutor
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.database.util.uidProvider
import com.mineza.lib.db.entities.ContentCategorySchema

class ContentCategorySchemaDao_DoorWrapper(private val db: JdbcDatabase, private val dao: ContentCategorySchemaDao): ContentCategorySchemaDao(){

    override suspend fun insertAsync(entity: ContentCategorySchema): Long {
        val _syncableDb = getQueryExecutor(db).uidProvider
        if(entity.contentCategorySchemaUid == 0L) {
            // A non-zero uid supplied by the caller is kept, and only 0 triggers allocation.
            entity.contentCategorySchemaUid = _syncableDb.nextUidAsync(2)
        }
        // Set on every insert, overwriting any value the caller gave.
        entity.contentCategorySchemaLct = System.currentTimeMillis()
        dao.insertAsync(entity)

        // Returns the uid held on the entity, and the inner DAO's return value is ignored.
        return entity.contentCategorySchemaUid
    }

    override fun insert(entity: ContentCategorySchema): Long {
        val _syncableDb = getQueryExecutor(db).uidProvider

        if(entity.contentCategorySchemaUid == 0L) {
            entity.contentCategorySchemaUid = _syncableDb.nextUid(2)
        }
        entity.contentCategorySchemaLct = System.currentTimeMillis()
        dao.insert(entity)

        return entity.contentCategorySchemaUid
    }

}
