package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ErrorReport

/**
 * Wraps a ErrorReportDao: it has only reads, and each passes through to the wrapped DAO.
 */
class ErrorReportDao_DbSyncableReadOnlyWrapper(private val _dao: ErrorReportDao) : ErrorReportDao() {

    override suspend fun findByUidAsync(errUid: Long): ErrorReport? {
        return _dao.findByUidAsync(errUid)
    }

    override suspend fun findByErrorCode(errCode: Int): List<ErrorReport> {
        return _dao.findByErrorCode(errCode)
    }

}
