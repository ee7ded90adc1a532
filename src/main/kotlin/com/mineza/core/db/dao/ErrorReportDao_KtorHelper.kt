package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ErrorReport

/**
 * The queries of ErrorReportDao that the server runs for a client node (`clientId`) on the primary
 * database ([ErrorReportDao_KtorHelperMaster]).
 */
interface ErrorReportDao_KtorHelper {

    suspend fun findByUidAsync(errUid: Long, clientId: Int): ErrorReport?

    suspend fun findByErrorCode(errCode: Int, clientId: Int): List<ErrorReport>
}

/** [ErrorReportDao_KtorHelper] on the primary database. */
abstract class ErrorReportDao_KtorHelperMaster : ErrorReportDao_KtorHelper
