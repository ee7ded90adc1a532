/*
 * Serves the ReportDao contract by passing every call, unchanged, to the wrapped _dao and
 * returning whatever that DAO returns. This covers paged sources, live data, replication hooks and
 * all writes. No method adds logic, caching or reordering, so behaviour and results are exactly
 * those of _dao.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorQuery
import com.mineza.lib.db.entities.Report

import io.ktor.client.HttpClient

/**
 * Every override below delegates only to _dao, so changing a query's behaviour means changing the
 * wrapped DAO, not this class.
 */
class ReportDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ReportDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String,
) : ReportDao() {

    /**
     * Both replication hooks are suspend functions and simply await the wrapped DAO's work before
     * returning.
     */
    override suspend fun replicateOnNewNodeTemplates(newNodeId: Long) {
        _dao.replicateOnNewNodeTemplates(newNodeId)
    }

    override suspend fun replicateOnChangeTemplates() {
        _dao.replicateOnChangeTemplates()
    }

    override fun getResults(query: DoorQuery): List<Report>  {
        val _result = _dao.getResults(query)
        return _result
    }

    /**
     * Returns the wrapped DAO's paged source factory itself, so paging and invalidation come from
     * _dao.
     */
    override fun findAllActiveReport(searchBit: String, personUid: Long, sortOrder: Int, isTemplate: Boolean): DoorDataSourceFactory<Int, Report>  {
        val _result = _dao.findAllActiveReport(searchBit, personUid, sortOrder, isTemplate)
        return _result
    }

    override suspend fun findByUid(entityUid: Long): Report?  {
        val _result = _dao.findByUid(entityUid)
        return _result
    }

    override suspend fun updateAsync(entity: Report)  {
        _dao.updateAsync(entity)
    }

    /**
     * The live data object comes straight from _dao, so observers are notified on that DAO's
     * terms.
     */
    override fun findByUidLive(uid: Long): DoorLiveData<Report?>  {
        val _result = _dao.findByUidLive(uid)
        return _result
    }

    override fun findAllActiveReportLive(isTemplate: Boolean): DoorLiveData<List<Report>>  {
        val _result = _dao.findAllActiveReportLive(isTemplate)
        return _result
    }

    override fun findAllActiveReportList(isTemplate: Boolean): List<Report>  {
        val _result = _dao.findAllActiveReportList(isTemplate)
        return _result
    }

    /**
     * Passes the uid list through and returns the list of Long values the wrapped DAO produces.
     */
    override fun findByUidList(uidList: List<Long>): List<Long>  {
        val _result = _dao.findByUidList(uidList)
        return _result
    }

    /**
     * The update time is handed on unchanged; this class neither reads the clock nor checks the
     * uid list.
     */
    override suspend fun toggleVisibilityReportItems(toggleVisibility: Boolean, selectedItem: List<Long>, updateTime: Long)  {
        _dao.toggleVisibilityReportItems(toggleVisibility, selectedItem, updateTime)
    }

    override fun replaceList(entityList: List<Report>)  {
        _dao.replaceList(entityList)
    }

    /**
     * Returns the Long produced by the wrapped DAO's insert without altering it.
     */
    override fun insert(entity: Report): Long  {
        val _result = _dao.insert(entity)
        return _result
    }

    override suspend fun insertAsync(entity: Report): Long  {
        val _result = _dao.insertAsync(entity)
        return _result
    }

    override fun insertList(entityList: List<Report>)  {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<Report>)  {
        _dao.updateList(entityList)
    }

    override fun update(entity: Report)  {
        _dao.update(entity)
    }

}
