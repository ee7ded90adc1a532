/*
 * Declares the Report reads and writes on top of BaseDao<Report>. Reads come back in four shapes:
 * plain lists, suspend single results, DoorLiveData, and paging DataSource.Factory keyed by Int.
 * getResults takes a caller-built DoorQuery. findByUidList takes uids and returns Longs. The
 * writes beyond BaseDao are updateAsync, updateReportInactive, replaceList and
 * toggleVisibilityReportItems.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorQuery
import com.mineza.lib.db.entities.Report

/**
 * The ReportDao queries; ReportDao_JdbcKt runs them on JDBC.
 */
abstract class ReportDao : BaseDao<Report> {

    abstract fun getResults(query: DoorQuery): List<Report>

    abstract fun findAllActiveReportByUserAsc(loggedInPersonUid: Long): DataSource.Factory<Int,Report>

    abstract fun findAllActiveReportByUserDesc(loggedInPersonUid: Long): DataSource.Factory<Int,Report>

    abstract suspend fun findByUid(entityUid: Long): Report?

    abstract suspend fun updateAsync(entity: Report)

    abstract fun findByUidLive(uid: Long): DoorLiveData<Report?>

    abstract fun findAllLive(): DoorLiveData<List<Report>>

    abstract fun updateReportInactive(inactive: Boolean, uid: Long)

    abstract fun findAllActiveReport(searchBit: String, personUid: Long, sortOrder: Int, isTemplate: Boolean): DataSource.Factory<Int, Report>

    abstract fun findAllActiveReportList(isTemplate: Boolean): List<Report>

    abstract fun findAllActiveReportLive(isTemplate: Boolean): DoorLiveData<List<Report>>

    abstract fun findByUidList(uidList: List<Long>): List<Long>

    abstract fun replaceList(entityList: List<Report>)

    abstract suspend fun toggleVisibilityReportItems(toggleVisibility: Boolean, selectedItem: List<Long>)

}
