/*
 * Wraps another ContentEntryParentChildJoinDao. The two update methods pass their arguments
 * straight through. Both insert paths first give the entity a key and a fresh last-change time,
 * then delegate, and return the entity's own uid rather than the delegate's result.
 */
package com.mineza.core.db.dao

import com.database.context.ext.getDatabaseContext
import com.mineza.door.database.JdbcDatabase
import com.mineza.serializers.clazz.ContentEntryParentChildJoin

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
class ContentEntryParentChildJoinDao_DoorWrapper(private val database: JdbcDatabase, private val
        dao: ContentEntryParentChildJoinDao): ContentEntryParentChildJoinDao() {

    override suspend fun updateParentUid(parentContentEntryUid: Long, childJoinUids: List<Long>, changeTime: Long) {
		dao.updateParentUid(parentContentEntryUid, childJoinUids, changeTime)
    }

    override suspend fun updateDeleted(childJoinUid: List<Long>, deactivateVal: Boolean, changedTime: Long) {
		dao.updateDeleted(childJoinUid, deactivateVal, changedTime)
    }

    override suspend fun insertAsync(entity: ContentEntryParentChildJoin): Long {
        val _syncHelper = com.mineza.door.jdbc.JdbcQueryExecutor.getSyncHelper(getDatabaseContext(database))
        // A uid of 0 means unassigned and gets a new key from the sync helper; a nonzero uid set
        // by the caller is kept as it is.
        if(entity.cepcjUid == 0L) {
            entity.cepcjUid = _syncHelper.nextIdAsync(tableId = 7)
        }

		// The timestamp is overwritten on every insert, so any cepcjLct the caller set is
		// discarded.
		entity.cepcjLct = System.currentTimeMillis()
		dao.insertAsync(entity)
        return entity.cepcjUid
    }

    override fun insert(entity: ContentEntryParentChildJoin): Long {
        val _syncHelper = com.mineza.door.jdbc.JdbcQueryExecutor.getSyncHelper(getDatabaseContext(database))
        if(entity.cepcjUid == 0L) {
            entity.cepcjUid = _syncHelper.nextId(tableId = 7)
        }

		entity.cepcjLct = System.currentTimeMillis()
		dao.insert(entity)
        return entity.cepcjUid
    }
}
