package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ScopedGrantAndName

/**
 * Wraps a ScopedGrantDao: it has only reads, and each passes through to the wrapped DAO.
 */
class ScopedGrantDao_DbSyncableReadOnlyWrapper(private val _dao: ScopedGrantDao) : ScopedGrantDao() {

    override suspend fun findByTableIdAndEntityUid(tableId: Int, entityUid: Long): List<ScopedGrantAndName> {
        return _dao.findByTableIdAndEntityUid(tableId, entityUid)
    }

}
