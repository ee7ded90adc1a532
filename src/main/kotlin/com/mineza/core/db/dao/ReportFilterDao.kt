/*
 * Adds to BaseDao the ReportFilter reads and list writes; the reads return plain rows, rows joined
 * with display details, or live data tied to the table.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.ReportFilter
import com.mineza.lib.db.entities.ReportFilterWithDisplayDetails

/**
 * The ReportFilterDao queries; ReportFilterDao_JdbcKt runs them on JDBC.
 */
abstract class ReportFilterDao : BaseDao<ReportFilter> {

    abstract suspend fun findByReportUid(reportUid: Long): List<ReportFilterWithDisplayDetails>

    abstract suspend fun updateAsyncList(reportFilterList: List<ReportFilter>)

    /**
     * ReportFilterDao_JdbcKt matches holidayUid against reportFilterUid and stores active negated
     * in filterInactive.
     */
    abstract fun updateActiveByUid(holidayUid: Long, active: Boolean)

    abstract fun findByUidLive(uid: Long): DoorLiveData<ReportFilter?>

    abstract fun findAllLive(): DoorLiveData<List<ReportFilter>>

    abstract suspend fun insertListAsync(entityList: List<ReportFilter>)

    abstract suspend fun updateListAsync(entityList: List<ReportFilter>)

}
