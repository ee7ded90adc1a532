package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Report
import com.mineza.lib.db.entities.Report_trk

/**
 * Stores rows of Report that came from the server, and the trackers of what was sent and received
 * (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface ReportDao_SyncHelper {

    suspend fun _replaceReport(entities: List<Report>)

    suspend fun _replaceReport_trk(trkEntities: List<Report_trk>)
}
