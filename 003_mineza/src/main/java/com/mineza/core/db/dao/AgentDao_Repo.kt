/*
 * Wraps an AgentDao so that reads can be refreshed from a remote source and writes are stamped
 * before they reach the local database. getAgentByAnyId runs a RepositoryLoadHelper request, which
 * passes each mirror endpoint to loadAgentByAnyId. It then answers from the local _dao, and
 * repeats while the helper asks for another mirror. Each insert and update sets
 * statementLastChangedBy from the current client id, delegates to _dao, and then calls
 * handleTableChanged("AgentEntity") on the repository. Inserts give a new id to any entity whose
 * agentUid is 0.
 */
package com.mineza.core.db.dao

import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.lib.db.entities.AgentEntity

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.takeFrom

import kotlinx.coroutines.runBlocking

class AgentDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: AgentDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: AgentDao_SyncHelper
) : AgentDao() {
    
    
    /**
     * Recomputed on each access by calling _clientIdFn with _db, so nothing is cached.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)
    
    
    @Query("SELECT * FROM AgentEntity WHERE agentOpenId = :openId OR agentMbox = :mbox OR agentMbox_sha1sum = :sha1 OR (agentAccountName = :account AND agentHomePage = :homepage)")
    override fun getAgentByAnyId(openId: String?, mbox: String?, account: String?,
            homepage: String?, sha1: String?): AgentEntity? {
        val _loadHelper = RepositoryLoadHelper(
            _repo,
            false,
            uri = "AgentDao/getAgentByAnyId",
            loadFn = { mirrorEndpoint ->
                loadAgentByAnyId(openId, mbox, account, homepage, sha1, mirrorEndpoint)
            }
        )
        var _loadResult: AgentEntity? = null
        // Query the local database after each remote attempt until no other mirror should be tried
        do {
            // runBlocking holds the calling thread until the request ends, and any exception is
            // printed and dropped so that the local query below still runs.
            runBlocking {
                try {
                    _loadHelper.doRequest()
                } catch(_e: Exception) {
                  println("Caught doRequest exception: $_e")
                }
            }
            // Overwritten on every pass, so the returned row comes from the local query after the
            // last remote attempt, or is null if nothing matches.
            _loadResult = _dao.getAgentByAnyId(openId, mbox, account,
                    homepage, sha1)
        } while(_loadHelper.shouldTryAnotherMirror())
        return _loadResult
    }
    
    @Insert
    override fun insert(entity: AgentEntity): Long {
        entity.statementLastChangedBy = _clientId
        // Only a zero uid is replaced, and a nonzero uid is kept as given; the cast throws if
        // _repo is not a DoorDatabaseSyncRepository.
        if (entity.agentUid == 0L)
                entity.agentUid = (_repo as DoorDatabaseSyncRepository).nextId(68)
        _dao.insert(entity)
        _repo.handleTableChanged("AgentEntity")
        // Returns the uid, possibly newly assigned, rather than the value from _dao.insert.
        return entity.agentUid;
    }
    
    @Insert
    override suspend fun insertAsync(entity: AgentEntity): Long {
        entity.statementLastChangedBy = _clientId
        if (entity.agentUid == 0L)
                entity.agentUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(68)
        _dao.insertAsync(entity)
        _repo.handleTableChanged("AgentEntity")
        return entity.agentUid;
    }
    
    @Insert
    override fun insertList(entityList: List<AgentEntity>) {
        // Ids are drawn one per entity before the whole list is inserted in a single call.
        entityList.forEach {
            it.statementLastChangedBy = _clientId
            if (it.agentUid == 0L)
                    it.agentUid = (_repo as DoorDatabaseSyncRepository).nextId(68)
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("AgentEntity")
    }
    
    
    @Update
    override fun updateList(entityList: List<AgentEntity>) {
        // Read once so every entity in the list gets the same treatment: on a syncable primary the
        // master sequence number is zeroed, otherwise the local one.
        val _isSyncablePrimary = _db.getSyncableAndPrimary()
        entityList.forEach {
            it.statementLastChangedBy = _clientId
            if(_isSyncablePrimary) {
                it.statementMasterChangeSeqNum = 0L
            } else {
                it.statementLocalChangeSeqNum = 0L
            }
        }
        _dao.updateList(entityList)
        _repo.handleTableChanged("AgentEntity")
    }
    
    @Update
    override fun update(entity: AgentEntity) {
        val _isSyncablePrimary = _db.getSyncableAndPrimary()
        entity.statementLastChangedBy = _clientId
        if(_isSyncablePrimary) {
            entity.statementMasterChangeSeqNum = 0L
        } else {
            entity.statementLocalChangeSeqNum = 0L
        }
        _dao.update(entity)
        _repo.handleTableChanged("AgentEntity")
    }
    
}
