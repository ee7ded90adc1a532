/*
 * Prepares ContentEntryContentCategoryJoin entities before an inner DAO inserts them. A zero uid
 * is filled from the query executor's uid provider with argument 3, and the last-change time is
 * set from the system clock. After the inner insert, the uid on the entity is returned. The entity
 * is mutated, so callers can read the assigned values.
 */
package com.mineza.core.db.dao

import com.database.query.util.getQueryExecutor
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.database.util.uidProvider
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin

class ContentEntryContentCategoryJoinDao_DoorWrapper(private val db: JdbcDatabase, private val dao: ContentEntryContentCategoryJoinDao): ContentEntryContentCategoryJoinDao(){

    override suspend fun insertAsync(entity: ContentEntryContentCategoryJoin): Long {
        val _syncableDb = getQueryExecutor(db).uidProvider
        if(entity.contentEntryContentCategoryJoinUid == 0L) {
            // Only a uid of 0 is replaced, and any caller-supplied non-zero uid passes through
            // unchanged.
            entity.contentEntryContentCategoryJoinUid = _syncableDb.nextUidAsync(3)
        }
        // Overwritten on every insert, whether or not the caller set it.
        entity.contentEntryContentCategoryJoinLct = System.currentTimeMillis()
        dao.insertAsync(entity)

        // The inner DAO's return value is discarded in favour of the uid on the entity.
        return entity.contentEntryContentCategoryJoinUid
    }

    override fun insert(entity: ContentEntryContentCategoryJoin): Long {
        val _syncableDb = getQueryExecutor(db).uidProvider

        if(entity.contentEntryContentCategoryJoinUid == 0L) {
            entity.contentEntryContentCategoryJoinUid = _syncableDb.nextUid(3)
        }
        entity.contentEntryContentCategoryJoinLct = System.currentTimeMillis()
        dao.insert(entity)

        return entity.contentEntryContentCategoryJoinUid
    }

}
