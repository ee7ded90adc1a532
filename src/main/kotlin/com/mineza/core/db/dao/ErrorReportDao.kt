package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ErrorReport

/**
 * The ErrorReportDao queries; ErrorReportDao_JdbcKt runs them on JDBC.
 */
abstract class ErrorReportDao {

    abstract suspend fun findByUidAsync(errUid: Long): ErrorReport?

    abstract suspend fun findByErrorCode(errCode: Int): List<ErrorReport>

}
