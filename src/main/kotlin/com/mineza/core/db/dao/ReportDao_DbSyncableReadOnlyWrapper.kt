/*
 * Every override either forwards its arguments to _dao unchanged and returns its result, or throws
 * before _dao is touched. The pass-through writes are exactly those taking a list of Report
 * entities: replaceList, insertList and updateList. All reads pass through, including the paged
 * factories, live data and getResults with its DoorQuery.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorQuery
import com.mineza.lib.db.entities.Report

/**
 * Wraps a ReportDao so that reads and list writes pass through to the wrapped DAO, while
 * single-entity writes and updates by query throw an IllegalStateException.
 */
class ReportDao_DbSyncableReadOnlyWrapper(private val _dao: ReportDao) : ReportDao() {

    override fun getResults(query: DoorQuery): List<Report> {
        return _dao.getResults(query)
    }

    override fun findAllActiveReportByUserAsc(loggedInPersonUid: Long): DataSource.Factory<Int,Report> {
        return _dao.findAllActiveReportByUserAsc(loggedInPersonUid)
    }

    override fun findAllActiveReportByUserDesc(loggedInPersonUid: Long): DataSource.Factory<Int,Report> {
        return _dao.findAllActiveReportByUserDesc(loggedInPersonUid)
    }

    override suspend fun findByUid(entityUid: Long): Report? {
        return _dao.findByUid(entityUid)
    }

    override suspend fun updateAsync(entity: Report) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun findByUidLive(uid: Long): DoorLiveData<Report?> {
        return _dao.findByUidLive(uid)
    }

    override fun findAllLive(): DoorLiveData<List<Report>> {
        return _dao.findAllLive()
    }

    /**
     * Blocked even though it takes only a flag and a uid, so changing a report's inactive state
     * needs a list write.
     */
    override fun updateReportInactive(inactive: Boolean, uid: Long) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun findAllActiveReport(searchBit: String, personUid: Long, sortOrder: Int, isTemplate: Boolean): DataSource.Factory<Int, Report> {
        return _dao.findAllActiveReport(searchBit, personUid, sortOrder, isTemplate)
    }

    override fun findAllActiveReportList(isTemplate: Boolean): List<Report> {
        return _dao.findAllActiveReportList(isTemplate)
    }

    override fun findAllActiveReportLive(isTemplate: Boolean): DoorLiveData<List<Report>> {
        return _dao.findAllActiveReportLive(isTemplate)
    }

    override fun findByUidList(uidList: List<Long>): List<Long> {
        return _dao.findByUidList(uidList)
    }

    /**
     * Passes through because it takes whole Report entities as a list, like insertList and
     * updateList.
     */
    override fun replaceList(entityList: List<Report>) {
        _dao.replaceList(entityList)
    }

    /**
     * Throws despite taking a list, because the list holds uids rather than Report entities.
     */
    override suspend fun toggleVisibilityReportItems(toggleVisibility: Boolean, selectedItem: List<Long>) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insert(entity: Report): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: Report): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insertList(entityList: List<Report>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<Report>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: Report) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
