/*
 * Keeps a local ReportFilterDao behind a remote-first layer. findByReportUid loops over server
 * mirrors through a RepositoryLoadHelper and reads the local DAO after each attempt. The two live
 * queries return the local DoorLiveData at once and run their loads in the background. Inserts go
 * through stampNew and list updates through stampChanged before reaching _dao, and both then
 * notify _repo that the ReportFilter table changed; updateActiveByUid skips the stamping and only
 * delegates and notifies.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.lib.db.entities.ReportFilter
import com.mineza.lib.db.entities.ReportFilterWithDisplayDetails
import io.ktor.client.HttpClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The repository form of [ReportFilterDao] (UmAppDatabase_Repo builds it; the generated code holds
 * its load functions, `loadHelper`, `findByUidLiveRequest` and `loadFindAllLive`, and not the
 * class): each query asks the server first and stores what it answers, then reads the local DAO;
 * a write stamps this node as the last changer, takes a key in this node's range for a new row
 * and a new change sequence number.
 */
class ReportFilterDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ReportFilterDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: ReportFilterDao_SyncHelper
) : ReportFilterDao() {

    /**
     * Computed on every read by calling _clientIdFn with _db, so each stamp gets whatever value it
     * returns at that moment.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)

    override suspend fun findByReportUid(reportUid: Long): List<ReportFilterWithDisplayDetails> {
        // The block receives the endpoint the helper picked and loads from it for this reportUid.
        val _loadHelper = RepositoryLoadHelper(_repo, uri = "ReportFilterDao/findByReportUid") { endpoint ->
            loadHelper(endpoint, reportUid)
        }
        var _result: List<ReportFilterWithDisplayDetails>
        do {
            // A failed request is only printed, so the caller still gets local rows;
            // CancellationException is rethrown so coroutine cancellation is not swallowed.
            try {
                _loadHelper.doRequest()
            } catch (_e: Exception) {
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            // Read after every attempt, so the result holds whatever the latest attempt stored
            // plus rows that were already local.
            _result = _dao.findByReportUid(reportUid)
        } while (_loadHelper.shouldTryAnotherMirror())
        return _result
    }

    override fun findByUidLive(uid: Long): DoorLiveData<ReportFilter?> {
        val _daoResult = _dao.findByUidLive(uid)
        // The request runs in GlobalScope, so it is not cancelled with the caller, and the caller
        // gets the local live data before any remote row arrives.
        GlobalScope.launch { findByUidLiveRequest(_daoResult, uid) }
        return _daoResult
    }

    override fun findAllLive(): DoorLiveData<List<ReportFilter>> {
        val _daoResult = _dao.findAllLive()
        GlobalScope.launch { loadFindAllLive(_daoResult) }
        return _daoResult
    }

    /**
     * No last-changed-by or change sequence number is set here, unlike the inserts and list
     * updates.
     */
    override fun updateActiveByUid(holidayUid: Long, active: Boolean) {
        _dao.updateActiveByUid(holidayUid, active)
        _repo.handleTableChanged("ReportFilter")
    }

    override fun insert(entity: ReportFilter): Long {
        // Stamped before the insert so the key written is the same one returned below.
        stampNew(entity)
        _dao.insert(entity)
        _repo.handleTableChanged("ReportFilter")
        return entity.reportFilterUid
    }

    /**
     * Runs the blocking insert on the calling coroutine.
     */
    override suspend fun insertAsync(entity: ReportFilter): Long = insert(entity)

    override fun insertList(entityList: List<ReportFilter>) {
        entityList.forEach { stampNew(it) }
        _dao.insertList(entityList)
        _repo.handleTableChanged("ReportFilter")
    }

    override suspend fun insertListAsync(entityList: List<ReportFilter>) {
        entityList.forEach { stampNew(it) }
        _dao.insertListAsync(entityList)
        _repo.handleTableChanged("ReportFilter")
    }

    override fun updateList(entityList: List<ReportFilter>) {
        stampChanged(entityList)
        _dao.updateList(entityList)
        _repo.handleTableChanged("ReportFilter")
    }

    /**
     * A single update takes the same stamping path as a list of one.
     */
    override fun update(entity: ReportFilter) = updateList(listOf(entity))

    override suspend fun updateAsyncList(reportFilterList: List<ReportFilter>) {
        stampChanged(reportFilterList)
        _dao.updateAsyncList(reportFilterList)
        _repo.handleTableChanged("ReportFilter")
    }

    override suspend fun updateListAsync(entityList: List<ReportFilter>) {
        stampChanged(entityList)
        _dao.updateListAsync(entityList)
        _repo.handleTableChanged("ReportFilter")
    }

    /**
     * A nonzero reportFilterUid is kept as given; only 0 draws a new key, and then _repo must be a
     * DoorDatabaseSyncRepository or the cast throws ClassCastException.
     */
    private fun stampNew(entity: ReportFilter) {
        entity.reportFilterLastChangedBy = _clientId
        if (entity.reportFilterUid == 0L)
            entity.reportFilterUid = (_repo as DoorDatabaseSyncRepository).nextId(102)
    }

    private fun stampChanged(entityList: List<ReportFilter>) {
        // Checked once per list. Example: on a node that is not the syncable primary, two rows
        // each get reportFilterLocalChangeSeqNum = 0 while reportFilterMasterChangeSeqNum keeps
        // its value.
        val _isSyncablePrimary = _db.getSyncableAndPrimary()
        entityList.forEach {
            it.reportFilterLastChangedBy = _clientId
            if (_isSyncablePrimary) it.reportFilterMasterChangeSeqNum = 0L
            else it.reportFilterLocalChangeSeqNum = 0L
        }
    }
}
