/*
 * Declares report filter queries that each take an extra clientId. The Local and Master DAOs
 * implement them with change-tracking filters.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ReportFilter
import com.mineza.lib.db.entities.ReportFilterWithDisplayDetails

interface ReportFilterDao_KtorHelper {

    suspend fun findByReportUid(reportUid: Long, clientId: Int): List<ReportFilterWithDisplayDetails>

    fun findByUidLive(uid: Long, clientId: Int): ReportFilter?

    fun findAllLive(clientId: Int): List<ReportFilter>

}
