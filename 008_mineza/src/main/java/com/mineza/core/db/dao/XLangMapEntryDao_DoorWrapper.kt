/*
 * Fills in fields before handing an XLangMapEntry to the wrapped dao. A key of 0 counts as unset
 * and is replaced by a generated one, and the last-changed time is stamped.
 */
package com.mineza.core.db.dao

import com.dbhelper.jdbc.ext.rootDatabase
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.database.query.JdbcQueryExecutor
import com.mineza.model.db.entities.XLangMapEntry

public class XLangMapEntryDao_DoorWrapper(
    private val db: JdbcDatabase,
    private val dao: XLangMapEntryDao,
): XLangMapEntryDao() {

    override suspend fun insertAsync(entity: XLangMapEntry): Long {
        val primaryKeyManager = JdbcQueryExecutor.primaryKeyManager(db.rootDatabase())
        // Entities without a key get the next one generated for table 74
        if (entity.langMapUid == 0L) {
            entity.langMapUid = primaryKeyManager.nextIdAsync(74)
        }
        // Set on every insert, overwriting any time the caller put there.
        entity.langMapLastChanged = System.currentTimeMillis()
        dao.insertAsync(entity)
        // Returns the entity's key rather than the wrapped dao's result, so the caller gets the
        // key that was either generated or passed in.
        return entity.langMapUid
    }

    override fun insert(entity: XLangMapEntry): Long {
        val primaryKeyManager = JdbcQueryExecutor.primaryKeyManager(db.rootDatabase())
        if (entity.langMapUid == 0L) {
            entity.langMapUid = primaryKeyManager.nextId(74)
        }
        entity.langMapLastChanged = System.currentTimeMillis()
        dao.insert(entity)
        return entity.langMapUid
    }
}
