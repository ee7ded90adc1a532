/*
 * Wraps a local ReportDao so that reads can also pull data from a remote endpoint, and writes
 * stamp change-tracking fields before they reach the local database. Paged and live reads return
 * the local result at once and start a loader on GlobalScope, so any fetched rows only show up
 * later through the local table. findByUid instead suspends: it runs the remote request, then
 * reads locally, and repeats while the load helper asks for another mirror. Most writes set
 * reportLastChangedBy from _clientId, reset one change sequence number or assign a missing uid,
 * delegate to _dao, and then call handleTableChanged("Report").
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorQuery
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.lib.db.entities.Report

import io.ktor.client.HttpClient

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * _clientIdFn is applied to _db every time _clientId is read, and _syncHelper is only stored here.
 */
class ReportDao_Repo(
        val _db: DoorDatabase,
        val _repo: DoorDatabaseRepository,
        val _dao: ReportDao,
        val _httpClient: HttpClient,
        val _clientIdFn: (DoorDatabase) -> Int,
        val _endpoint: String,
        val _dbPath: String,
        val _attachmentsDir: String,
        val _syncHelper: ReportDao_SyncHelper)
    : ReportDao() {

    /**
     * Nothing is cached, so insertList and updateList call _clientIdFn once for each entity.
     */
    val _clientId: Int
        get() = _clientIdFn(this._db)

    @RawQuery
    public override fun getResults(query: DoorQuery): List<Report> {
        // Answers from the local DAO alone and starts no remote load.
        val _result = _dao.getResults(query)
        
        return _result
    }

    @Query("SELECT * FROM REPORT WHERE NOT reportInactive AND reportOwnerUid = :loggedInPersonUid  ORDER BY reportTitle ASC")
    public override fun findAllActiveReportByUserAsc(loggedInPersonUid: Long): DataSource.Factory<Int, Report> {
        // The factory is returned before the loader has run, and the launched loader is not tied
        // to the caller's lifetime.
        val _daoResult = _dao.findAllActiveReportByUserAsc(loggedInPersonUid)
        GlobalScope.launch {
            FindAllActiveReportByUserAscLoader(this@ReportDao_Repo, loggedInPersonUid).load()
        }
        return _daoResult
    }

    @Query("SELECT * FROM REPORT WHERE NOT reportInactive AND reportOwnerUid = :loggedInPersonUid ORDER BY reportTitle DESC")
    public override fun findAllActiveReportByUserDesc(loggedInPersonUid: Long): DataSource.Factory<Int, Report> {
        val _daoResult = _dao.findAllActiveReportByUserDesc(loggedInPersonUid)
        GlobalScope.launch {
            with(FindAllActiveReportByUserDescLauncher(this@ReportDao_Repo, loggedInPersonUid)) { loadReports() }
        }
        return _daoResult
    }

    @Query("SELECT * FROM Report WHERE reportUid = :entityUid")
    public override suspend fun findByUid(entityUid: Long): Report? {
        // The lambda passes the endpoint the helper chooses and entityUid on to loadHelper.
        val _loadHelper1 = RepositoryLoadHelper<Report?>(_repo, false,
            uri = "ReportDao/findByUid") { endpoint ->
            loadHelper(endpoint, entityUid)
        }

        // Repeat the load while the helper wants to try another mirror
        while(true) {
            try {
                _loadHelper1.doRequest()
            }catch(_e: Exception) {
                // Cancellation is rethrown so the coroutine can stop. Any other failure is only
                // printed, and the local row (or null) is still read, so callers without a network
                // get what is cached.
                if(_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            val _daoResult = _dao.findByUid(entityUid)
            // If the first mirror fails and the helper asks for another, the loop runs doRequest
            // again and reads locally again. The first local read after the helper stops asking is
            // the one returned.
            if(_loadHelper1.shouldTryAnotherMirror()) {
                continue
            }else {
                return _daoResult
            }
        }
    }

    @Update
    public override suspend fun updateAsync(entity: Report) {
        // On a syncable primary the master counter is set to 0; on other nodes the local counter
        // is set to 0. The other counter is left unchanged.
        val _isSyncablePrimary = getSyncableAndPrimary(_db)
        entity.reportLastChangedBy = _clientId
        if(_isSyncablePrimary) {
            entity.reportMasterChangeSeqNum = 0L
        }else {
            entity.reportLocalChangeSeqNum = 0L
        }
        _dao.updateAsync(entity)
        // Called only after the DAO write, so repository listeners see the updated table.
        _repo.handleTableChanged("Report")
    }

    @Query("SELECT * From Report WHERE  reportUid = :uid")
    public override fun findByUidLive(uid: Long): DoorLiveData<Report?> {
        val _daoResult = _dao.findByUidLive(uid)
        GlobalScope.launch {
            ReportDao_RepoFindByUidLiveLambda(this@ReportDao_Repo, _daoResult, uid)()
        }
        return _daoResult
    }

    @Query("Select * From Report")
    public override fun findAllLive(): DoorLiveData<List<Report>> {
        val _daoResult = _dao.findAllLive()
        GlobalScope.launch {
            with(ReportDaoRepoFindAllLive1(this@ReportDao_Repo, _daoResult)) { run() }
        }
        return _daoResult
    }

    @Query("UPDATE Report SET reportInactive = :inactive,\n                reportLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n                WHERE reportUid = :uid")
    public override fun updateReportInactive(inactive: Boolean, uid: Long) {
        // No client stamp is applied here, because the SQL itself sets reportLastChangedBy from
        // the first SyncNode row. Neither change sequence number is reset.
        _dao.updateReportInactive(inactive = inactive, uid = uid)
        _repo.handleTableChanged("Report")
    }

    @Insert
    public override fun insert(entity: Report): Long {
        entity.reportLastChangedBy = _clientId
        // Only a uid of 0 is replaced. For example, a uid of 0 becomes nextId(101), while a uid of
        // 42 is kept. This branch needs _repo to be a DoorDatabaseSyncRepository, or the cast
        // throws.
        if(entity.reportUid == 0L) {
            entity.reportUid = (_repo as DoorDatabaseSyncRepository).nextId(101)
        }
        _dao.insert(entity)
        _repo.handleTableChanged("Report")
        // Returns the uid held on the entity, which may have been assigned above, not the value
        // _dao.insert returns.
        return entity.reportUid
    }

    @Insert
    public override suspend fun insertAsync(entity: Report): Long {
        entity.reportLastChangedBy = _clientId
        if(entity.reportUid == 0L) {
            entity.reportUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(101)
        }
        _dao.insertAsync(entity)
        _repo.handleTableChanged("Report")
        return entity.reportUid
    }

    @Insert
    public override fun insertList(entityList: List<Report>) {
        // Each uid of 0 is filled in one at a time with a separate nextId call before the whole
        // list is inserted.
        entityList.forEach {
            it.reportLastChangedBy = _clientId
            if(it.reportUid == 0L) {
                it.reportUid = (_repo as DoorDatabaseSyncRepository).nextId(101)
            }
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("Report")
    }

    @Update
    public override fun updateList(entityList: List<Report>) {
        // The primary check is made once for the whole list, not once per entity.
        val _isSyncablePrimary = getSyncableAndPrimary(_db)
        entityList.forEach {
            it.reportLastChangedBy = _clientId
            if(_isSyncablePrimary) {
                it.reportMasterChangeSeqNum = 0L
            }else {
                it.reportLocalChangeSeqNum = 0L
            }
        }
        _dao.updateList(entityList)
        _repo.handleTableChanged("Report")
    }

    @Update
    public override fun update(entity: Report) {
        val _isSyncablePrimary = getSyncableAndPrimary(_db)
        entity.reportLastChangedBy = _clientId
        if(_isSyncablePrimary) {
            entity.reportMasterChangeSeqNum = 0L
        }else {
            entity.reportLocalChangeSeqNum = 0L
        }
        _dao.update(entity)
        _repo.handleTableChanged("Report")
    }

    // The members 007's ReportDao adds (schema 179): this 003 repository has no form of them, so
    // they answer from (and write to) the local database.
    public override fun findAllActiveReport(searchBit: String, personUid: Long, sortOrder: Int, isTemplate: Boolean): DataSource.Factory<Int, Report> =
        _dao.findAllActiveReport(searchBit, personUid, sortOrder, isTemplate)

    /**
     * These three reads go only to the local DAO and start no remote load.
     */
    public override fun findAllActiveReportList(isTemplate: Boolean): List<Report> = _dao.findAllActiveReportList(isTemplate)

    public override fun findAllActiveReportLive(isTemplate: Boolean): DoorLiveData<List<Report>> = _dao.findAllActiveReportLive(isTemplate)

    public override fun findByUidList(uidList: List<Long>): List<Long> = _dao.findByUidList(uidList)

    /**
     * Stamps the list in the same way as updateList before the replace.
     */
    public override fun replaceList(entityList: List<Report>) {
        val _isSyncablePrimary = getSyncableAndPrimary(_db)
        entityList.forEach {
            it.reportLastChangedBy = _clientId
            if(_isSyncablePrimary) it.reportMasterChangeSeqNum = 0L else it.reportLocalChangeSeqNum = 0L
        }
        _dao.replaceList(entityList)
        _repo.handleTableChanged("Report")
    }

    /**
     * Entities are not stamped here, but the table-change notice is still sent after the local
     * write.
     */
    public override suspend fun toggleVisibilityReportItems(toggleVisibility: Boolean, selectedItem: List<Long>) {
        _dao.toggleVisibilityReportItems(toggleVisibility, selectedItem)
        _repo.handleTableChanged("Report")
    }
}
