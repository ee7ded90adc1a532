/*
 * Wraps a local XLangMapEntryDao so the id-list query first tries to fetch rows from a remote
 * endpoint, and writes stamp sync fields before they reach the local DAO. The query builds a
 * RepositoryLoadHelper whose request stores the HTTP result through the sync helper and
 * acknowledges it, then answers from the local DAO. Insert and update methods set
 * statementLangMapLcb to the client id, delegate to _dao, then call handleTableChanged.
 */
package com.mineza.core.db.dao

import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.XLangMapEntry

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import kotlin.coroutines.cancellation.CancellationException

class XLangMapEntryDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: XLangMapEntryDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: XLangMapEntryDao_SyncHelper
) : XLangMapEntryDao() {
    /**
     * Computed on each access by calling _clientIdFn, so no id is cached here.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)
    
    @Query("SELECT * FROM XLangMapEntry WHERE objectLangMapUid IN (:ids)")
    override suspend fun getValuesWithListOfId(ids: List<Int>): List<XLangMapEntry> {
        val _loadHelper = RepositoryLoadHelper(_repo,
                autoRetryEmptyMirrorResult = false,
                uri = "XLangMapEntryDao/getValuesWithListOfId") { _endpointToTry ->
            _httpClient.get<List<XLangMapEntry>> {
                url {
                    takeFrom(_endpointToTry)
                    // Appends the database path and query name to the endpoint's existing path,
                    // e.g. /api/ with _dbPath db gives
                    // /api/db/XLangMapEntryDao/getValuesWithListOfId.
                    encodedPath = "${encodedPath}${_dbPath}/XLangMapEntryDao/getValuesWithListOfId"
                }
                dbVersionHeader(_db)
                header("x-nid", _clientId)
                // Each id is sent as its own repeated parameter, so [3, 5] becomes ids=3&ids=5; an
                // empty list sends none.
                ids.forEach { parameter("ids", it) }
            }.also { _httpResult ->
                _syncHelper._replaceXLangMapEntry(_httpResult)
                // Rows are stored locally before the ack is posted, and an empty result skips the
                // ack call.
                if(_httpResult.isNotEmpty()) {
                    _httpClient.postEntityAck(_httpResult.map { EntityAck(it.statementLangMapUid, it.statementLangMapMasterCsn) },
                            _endpoint, "$_dbPath/XLangMapEntryDao/_ackXLangMapEntryReceived", _repo)
                }
            }
        }
        var _result: List<XLangMapEntry>
        // Reads from the local DAO after each request, moving on to another mirror while the helper asks for it
        do {
            try {
                _loadHelper.doRequest()
            }catch(_e: Exception) {
                // Cancellation is rethrown so coroutine cancellation still propagates; other
                // failures are only printed, and the local read below still returns whatever rows
                // are already stored.
                if(_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            _result = _dao.getValuesWithListOfId(ids)
        } while(_loadHelper.shouldTryAnotherMirror())
        return _result
    }
    
    @Insert
    override fun insert(entity: XLangMapEntry) : Long {
        entity.statementLangMapLcb = _clientId
        // A zero uid is replaced by one from the repository; a nonzero uid from the caller is
        // kept.
        if(entity.statementLangMapUid == 0L)
                entity.statementLangMapUid = (_repo as DoorDatabaseSyncRepository).nextId(74)
        _dao.insert(entity)
        // Runs after the DAO write, so listeners notified of the table change can read the new
        // row.
        _repo.handleTableChanged("XLangMapEntry")
        return entity.statementLangMapUid
    }
    
    @Insert
    override suspend fun insertAsync(entity: XLangMapEntry) : Long {
        entity.statementLangMapLcb = _clientId
        if(entity.statementLangMapUid == 0L)
                entity.statementLangMapUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(74)
        _dao.insertAsync(entity)
        _repo.handleTableChanged("XLangMapEntry")
        return entity.statementLangMapUid
    }
    
    @Insert
    override fun insertList(entityList: List<XLangMapEntry>) {
        // Ids are assigned to all entities before the single batch insert; unlike insert, no uid
        // is returned.
        entityList.forEach { entity ->
            entity.statementLangMapLcb = _clientId
            if(entity.statementLangMapUid == 0L)
                    entity.statementLangMapUid = (_repo as DoorDatabaseSyncRepository).nextId(74)
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("XLangMapEntry")
    }
    
    @Update
    override fun updateList(entityList: List<XLangMapEntry>) {
        val _isSyncablePrimary = _db.getSyncableAndPrimary()
        entityList.forEach { entity ->
            entity.statementLangMapLcb = _clientId
            // The counter reset to zero depends on whether this database is syncable and primary:
            // MasterCsn if so, LocalCsn otherwise.
            if(_isSyncablePrimary) {
                entity.statementLangMapMasterCsn = 0
            }else {
                entity.statementLangMapLocalCsn = 0
            }
        }
        _dao.updateList(entityList)
        _repo.handleTableChanged("XLangMapEntry")
    }
    
    @Update
    override fun update(entity: XLangMapEntry) {
        val _isSyncablePrimary = _db.getSyncableAndPrimary()
        entity.statementLangMapLcb = _clientId
        if(_isSyncablePrimary) {
            entity.statementLangMapMasterCsn = 0
        }else {
            entity.statementLangMapLocalCsn = 0
        }
        _dao.update(entity)
        _repo.handleTableChanged("XLangMapEntry")
    }

  // The queries 007's XLangMapEntryDao adds (schema 179): this 003 repository has no form of
  // them, so they answer from the local database.
  override fun getXLangMapFromVerb(verbUid: Long, langMapUid: Long): XLangMapEntry? = _dao.getXLangMapFromVerb(verbUid, langMapUid)

  /**
   * Answered only from the local database, with no remote request, like getXLangMapFromVerb.
   */
  override fun getXLangMapFromObject(objectUid: Long, langMapUid: Long): XLangMapEntry? = _dao.getXLangMapFromObject(objectUid, langMapUid)
}
