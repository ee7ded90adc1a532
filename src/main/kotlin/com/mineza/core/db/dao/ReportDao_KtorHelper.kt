package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Report

/**
 * The queries of ReportDao that the server runs for a client node (`clientId`): [ReportDao_KtorHelperMaster]
 * on the primary database, [ReportDao_KtorHelperLocal] on a local one.
 */
interface ReportDao_KtorHelper {

    fun findAllActiveReportByUserAsc(loggedInPersonUid: Long, offset: Int, limit: Int, clientId: Int): List<Report>

    fun findAllActiveReportByUserDesc(loggedInPersonUid: Long, offset: Int, limit: Int, clientId: Int): List<Report>

    suspend fun findByUid(entityUid: Long, clientId: Int): Report?

    fun findByUidLive(uid: Long, clientId: Int): Report?

    fun findAllLive(clientId: Int): List<Report>
}

/** [ReportDao_KtorHelper] on the local database. */
abstract class ReportDao_KtorHelperLocal : ReportDao_KtorHelper
