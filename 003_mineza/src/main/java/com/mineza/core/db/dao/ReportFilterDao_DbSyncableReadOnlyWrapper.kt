/*
 * Wraps a ReportFilterDao and passes the queries, updateAsyncList and the list insert and update
 * methods straight to it. updateActiveByUid, insert, insertAsync and update throw
 * IllegalStateException and never reach the wrapped dao. The wrapper holds no state besides that
 * dao, so its results are exactly the wrapped dao's results.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.ReportFilter

class ReportFilterDao_DbSyncableReadOnlyWrapper(private val _dao: ReportFilterDao): ReportFilterDao() {

    override suspend fun findByReportUid(reportUid: Long): kotlin.collections.List<com.mineza.lib.db.entities.ReportFilterWithDisplayDetails> {
        return _dao.findByReportUid(reportUid)
    }

    override suspend fun updateAsyncList(reportFilterList: kotlin.collections.List<com.mineza.lib.db.entities.ReportFilter>) {
        _dao.updateAsyncList(reportFilterList)
    }

    override fun updateActiveByUid(holidayUid: Long, active: Boolean) {
        // This throws before any database access, so the active flag can never be changed through
        // this wrapper.
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun findByUidLive(uid: Long): DoorLiveData<ReportFilter?> {
        return _dao.findByUidLive(uid)
    }

    override fun findAllLive(): DoorLiveData<kotlin.collections.List<com.mineza.lib.db.entities.ReportFilter>> {
        return _dao.findAllLive()
    }

    /**
     * The expression body throws, so no row id is ever returned.
     */
    override fun insert(entity: ReportFilter): Long = throw IllegalStateException("Cannot use DB to modify syncable entity")

    override suspend fun insertAsync(entity: ReportFilter): Long = throw IllegalStateException("Cannot use DB to modify syncable entity")

    override fun insertList(entityList: List<ReportFilter>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ReportFilter>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: ReportFilter) : Unit = throw IllegalStateException("Cannot use DB to modify syncable entity")

    override suspend fun insertListAsync(entityList: List<ReportFilter>) {
        _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<ReportFilter>) {
        _dao.updateListAsync(entityList)
    }


}
