/*
 * Wraps the ContextXObjectStatementJoin DAO so that every write and the one query also go through
 * the repository. Each insert stamps the current client id, assigns a uid from nextId(66) when the
 * entity's uid is 0, delegates to the local _dao and then calls handleTableChanged. Updates also
 * clear one of two change sequence numbers before delegating. The lookup first asks a remote
 * endpoint through RepositoryLoadHelper and then reads the local database, retrying while the
 * helper asks for another mirror.
 */
package com.mineza.core.db.dao

import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.ContextXObjectStatementJoin

import io.ktor.client.HttpClient
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

import kotlinx.coroutines.runBlocking

class ContextXObjectStatementJoinDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ContextXObjectStatementJoinDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase) -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: ContextXObjectStatementJoinDao_SyncHelper
    ): ContextXObjectStatementJoinDao() {

    /**
     * Not cached: each read calls _clientIdFn(_db) again.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)


    override @Insert
    fun insert(entity: ContextXObjectStatementJoin): Long {
        entity.verbLastChangedBy = _clientId

        
        // Only a uid of 0 is replaced, so a caller-supplied uid such as 5 is kept unchanged.
        if(entity.contextXObjectStatementJoinUid == 0L) {
            entity.contextXObjectStatementJoinUid = (_repo as DoorDatabaseSyncRepository).nextId(66)
        }
        
        _dao.insert(entity)
        // Runs only after the local insert returns, so listeners are notified of a row that
        // already exists.
        _repo.handleTableChanged("ContextXObjectStatementJoin")
        return entity.contextXObjectStatementJoinUid;
    }


    override @Insert
    suspend fun insertAsync(entity: ContextXObjectStatementJoin): Long {
        entity.verbLastChangedBy = _clientId

        
        if(entity.contextXObjectStatementJoinUid == 0L) {
            // Suspending counterpart of insert, which takes its id from nextIdAsync instead of
            // nextId.
            entity.contextXObjectStatementJoinUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(66)
        }
        
        _dao.insertAsync(entity)
        _repo.handleTableChanged("ContextXObjectStatementJoin")
        return entity.contextXObjectStatementJoinUid;
    }


    override @Insert
    fun insertList(entityList: List<ContextXObjectStatementJoin>) {
        // Each entity with uid 0 gets its own nextId call before the whole list goes to a single
        // bulk insert.
        entityList.forEach {
        it.verbLastChangedBy = _clientId

        
        if(it.contextXObjectStatementJoinUid == 0L) {
            it.contextXObjectStatementJoinUid = (_repo as DoorDatabaseSyncRepository).nextId(66)
        }
        
          }
          
        _dao.insertList(entityList)
        _repo.handleTableChanged("ContextXObjectStatementJoin")
    }


    override @Update
    fun updateList(entityList: List<ContextXObjectStatementJoin>) {
        // Read once before the loop, so every entity in the list takes the same branch.
        val isSyncablePrimary = _db.syncableAndPrimary
        entityList.forEach {
        it.verbLastChangedBy = _clientId

        
        // Only one counter is reset: the master sequence number on a syncable primary database,
        // otherwise the local one, and the other is left as it was.
        if(isSyncablePrimary) {
            it.verbMasterChangeSeqNum = 0
        }else {
            it.verbLocalChangeSeqNum = 0
        }
        
          }
          
        _dao.updateList(entityList)
        _repo.handleTableChanged("ContextXObjectStatementJoin")
    }


    override @Update
    fun update(entity: ContextXObjectStatementJoin) {
        val isSyncablePrimary = _db.syncableAndPrimary

        entity.verbLastChangedBy = _clientId

        
        if(isSyncablePrimary) {
            entity.verbMasterChangeSeqNum = 0
        }else {
            entity.verbLocalChangeSeqNum = 0
        }
        
        _dao.update(entity)
        _repo.handleTableChanged("ContextXObjectStatementJoin")
    }

    override @Query("SELECT * FROM ContextXObjectStatementJoin where contextStatementUid = :statementUid and contextXObjectUid = :objectUid")
    fun findByStatementAndObjectUid(statementUid : Long, objectUid : Long): ContextXObjectStatementJoin?{
        // The lambda receives an endpoint, appends _dbPath and the DAO method path to its encoded
        // path, and sends both uids as query parameters.
        val _loadHelper1 = RepositoryLoadHelper(_repo, false,
            uri = "ContextXObjectStatementJoinDao/findByStatementAndObjectUid") { endpoint ->
            _httpClient.getOrNull<ContextXObjectStatementJoin> {
                url {
                    takeFrom(endpoint)
                    encodedPath = "${encodedPath}${_dbPath}/ContextXObjectStatementJoinDao/findByStatementAndObjectUid"
                }
                parameter("statementUid", statementUid)
                parameter("objectUid", objectUid)
            }
        }
        do {
            // Blocks the calling thread, and doRequest failures are only printed, so the local
            // read below still runs.
            runBlocking {
                try {
                    _loadHelper1.doRequest()
                }catch(_e: Exception) {
                    println("Caught doRequest exception: $_e")
                }
            }
            val _daoResult = _dao.findByStatementAndObjectUid(statementUid, objectUid)
            // Retries the remote load while the helper reports another mirror to try; otherwise it
            // returns the local row, which is null when nothing matches.
            if(_loadHelper1.shouldTryAnotherMirror()) {
                continue
            }else {
                return _daoResult
            }
        }while(true)
    }


}
