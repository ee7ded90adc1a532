/*
 * Wraps the sync DAO as a no-argument function; each call delegates afresh to
 * _findReportNotifyOnUpdate_0, with no caching.
 */
package com.mineza.core.db

import com.mineza.door.entities.UpdateNotificationSummary

internal class ReportNotifyOnUpdateFinder(private val dao: UmAppDatabaseSyncDao): () -> List<UpdateNotificationSummary> {

    override fun invoke() = dao._findReportNotifyOnUpdate_0()

}
