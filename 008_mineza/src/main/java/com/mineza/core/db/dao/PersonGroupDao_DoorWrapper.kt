/*
 * Wraps another PersonGroupDao so each insert fills in a missing primary key and a fresh change
 * time before handing the row on. Both paths do the same steps in order: key, timestamp, delegate,
 * then return the id on the entity.
 */
package com.mineza.core.db.dao

import com.common.database.ext.rootDatabase
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.database.query.JdbcQueryExecutor
import com.mineza.lib.db.entities.PersonGroup

class PersonGroupDao_DoorWrapper(private val _db: JdbcDatabase, private val _dao: PersonGroupDao): PersonGroupDao() {

    override suspend fun insertAsync(entity: PersonGroup): kotlin.Long {
        val _syncHelper = JdbcQueryExecutor.primaryKeyManager(rootDatabase(_db))
        // Generate a primary key only when none was set
        if(entity.groupUid == 0L) {
            entity.groupUid = _syncHelper.nextIdAsync(43)
        }
        // The change time is always overwritten, so a caller's own groupLct is replaced by the
        // current clock in milliseconds.
        entity.groupLct = System.currentTimeMillis()
        _dao.insertAsync(entity)
        return entity.groupUid
    }

    override fun insert(entity: PersonGroup): kotlin.Long {
        val _syncHelper = JdbcQueryExecutor.primaryKeyManager(rootDatabase(_db))
        // Generate a primary key only when none was set
        if(entity.groupUid == 0L) {
            entity.groupUid = _syncHelper.nextId(43)
        }
        entity.groupLct = System.currentTimeMillis()
        _dao.insert(entity)
        return entity.groupUid
    }
}
