/*
 * Wraps another ContentEntryParentChildJoinDao. Both update calls pass straight through, while
 * insert fills in the key and the last-changed time before delegating. The key manager is looked
 * up from the root database on every insert.
 */
package com.mineza.core.db.dao

import com.dbext.core.util.rootDatabase
import com.mineza.database.core.AppDatabase
import com.mineza.database.util.primaryKeyManager
import com.mineza.lib.db.entities.ContentEntryParentChildJoin

class ContentEntryParentChildJoinDao_DoorWrapper(
    private val _db: AppDatabase,
    private val _dao: ContentEntryParentChildJoinDao
): ContentEntryParentChildJoinDao() {
    override suspend fun reparentChildren(
        newParentUid: Long,
        childJoinUids: List<Long>,
        lct: Long
    ) {
        _dao.reparentChildren(newParentUid,
                childJoinUids,
                lct)
    }
    override suspend fun updateDeleted(
        childJoinUids: List<Long>,
        deleted: Boolean,
        lct: Long
    ) {
        _dao.updateDeleted(childJoinUids,
                deleted,
                lct)
    }

    // Assigns a primary key (table id 7) when none is set and stamps the last-changed time.
    override suspend fun insert(entity: ContentEntryParentChildJoin): Long {
        val _keyManager = primaryKeyManager(rootDatabase(_db))
        // Only 0 counts as unset, so a caller-supplied nonzero uid is kept as given.
        if(entity.cepcjUid == 0L) {
            val _newUid = _keyManager.nextId(7)
            entity.cepcjUid = _newUid
        }
        // Any lct the caller set is overwritten with the current time.
        entity.cepcjLct = System.currentTimeMillis()
        _dao.insert(entity)
        // Returns the uid set on the entity, not the value the inner insert returns.
        return entity.cepcjUid
    }
}
