/*
 * Wraps a StateDao so that reads first ask remote mirrors for data and then answer from the local
 * database, while writes stamp sync fields before delegating. Each query builds a
 * RepositoryLoadHelper, runs its request on a blocking coroutine, then queries _dao, repeating
 * while the helper says another mirror should be tried. Inserts record the current client id and
 * fill a zero stateUid from the sync repository. Updates zero one of two change sequence numbers,
 * depending on whether the database is the syncable primary. Each write ends by calling
 * handleTableChanged("StateEntity") on the repository.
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
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.lib.db.entities.StateEntity

import io.ktor.client.HttpClient
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

import java.sql.SQLException

import kotlinx.coroutines.runBlocking

class StateDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: StateDao,
    val _httpClient: HttpClient,
    val _clientIdFn: DoorDatabase.() -> Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: StateDao_SyncHelper,
) : StateDao() {

    /**
     * Recomputed on every access by applying _clientIdFn to _db, so it is never cached.
     */
    val _clientId : Int
    	get() = _clientIdFn(_db)

    
    @Throws(InterruptedException::class, SQLException::class)
    @Query("SELECT * FROM StateEntity WHERE stateId = :id AND agentUid = :agentUid AND activityId = :activityId AND registration = :registration AND isIsactive LIMIT 1")
    override fun findByStateId(id: String?, agentUid: Long, activityId: String?, registration: String?): StateEntity?{
        // The load function passes the same four query arguments on to loadHelper together with
        // the endpoint chosen by the helper.
        val _loadHelper = RepositoryLoadHelper(_repo, false,
    				uri = "StateDao/findByStateId") { endpoint ->
            loadHelper(endpoint, id, agentUid, activityId, registration)
        }
        var _daoResult: StateEntity?
        // Query the local database again after each remote request until no other mirror should be tried
        do {
            // runBlocking holds the calling thread until the remote request completes, so this
            // non-suspend method can wait on it.
            runBlocking {
                try {
                    _loadHelper.doRequest()
                } catch (_e: Exception) {
                    println("Caught doRequest exception: $_e")
                }
            }
            // The local row is read again after each request, and only the value from the final
            // pass is returned.
            _daoResult = _dao.findByStateId(id,agentUid,activityId,registration)
        } while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    
    @Throws(InterruptedException::class, SQLException::class)
    @Query("SELECT * FROM StateEntity WHERE agentUid = :agentUid AND activityId = :activityId AND registration = :registration AND isIsactive AND timestamp > :since")
    override fun findStateIdByAgentAndActivity(agentUid: Long, activityId: String, registration: String, since: String): List<StateEntity>{
        val _loadHelper = RepositoryLoadHelper(_repo, false,
    				uri = "StateDao/findStateIdByAgentAndActivity",
    				loadFn = FindStateIdLoadHelper(this, agentUid, activityId, registration, since)::invoke)
        var _daoResult: List<StateEntity>
        // Query the local database again after each remote request until no other mirror should be tried
        do {
            runBlocking {
                try {
                    _loadHelper.doRequest()
                } catch (_e: Exception) {
                    println("Caught doRequest exception: $_e")
                }
            }
            _daoResult = _dao.findStateIdByAgentAndActivity(agentUid,activityId,registration,since)
        } while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    
    @Query("UPDATE StateEntity SET isIsactive = :isActive,\n            stateLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n            WHERE agentUid = :agentUid AND activityId = :activityId \n            AND registration = :registration AND isIsactive")
    override fun updateStateToInActive(agentUid: Long, activityId: String, registration: String, isActive: Boolean){
        _dao.updateStateToInActive(agentUid,activityId,registration,isActive)
        val _repo = _repo
        // Runs after the local update has been written, so the notification reflects the changed
        // rows.
        _repo.handleTableChanged("StateEntity")
    }

    
    @Query("UPDATE StateEntity SET isIsactive = :isActive, \n            stateLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) \n            WHERE stateId = :stateId AND agentUid = :agentUid \n            AND activityId = :activityId AND registration = :registration \n            AND isIsactive")
    override fun setStateInActive(stateId: String, agentUid: Long, activityId: String, registration: String, isActive: Boolean){
        _dao.setStateInActive(stateId,agentUid,activityId,registration,isActive)
        val _repo = _repo
        _repo.handleTableChanged("StateEntity")
    }

    
    @Insert
    override fun insert(entity: StateEntity): Long{
        // Stamped before the insert so the stored row records which client made the change.
        entity.stateLastChangedBy =_clientId
        // Only a zero uid gets a new id and a caller-set uid is kept. The cast throws
        // ClassCastException if _repo is not a DoorDatabaseSyncRepository.
        entity.takeIf { it.stateUid == 0L }?.stateUid = (_repo as DoorDatabaseSyncRepository).nextId(70)
        _dao.insert(entity)
        val _repo = _repo
        _repo.handleTableChanged("StateEntity")
        // Returns the uid held on the entity, whether given or assigned, and not the value
        // returned by _dao.insert.
        return entity.stateUid
    }

    
    @Insert
    override suspend fun insertAsync(entity: StateEntity): Long{
        entity.stateLastChangedBy =_clientId
        // Same steps as insert, but the id comes from the suspending nextIdAsync.
        entity.takeIf { it.stateUid == 0L }?.stateUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(70)
        _dao.insertAsync(entity)
        val _repo = _repo
        _repo.handleTableChanged("StateEntity")
        return entity.stateUid
    }

    
    @Insert
    override fun insertList(entityList: List<StateEntity>){
        // Every entity gets its client id and any missing uid before the whole list is inserted in
        // one call.
        entityList.forEach{
            it.stateLastChangedBy =_clientId
            it.takeIf { it.stateUid == 0L }?.stateUid = (_repo as DoorDatabaseSyncRepository).nextId(70)
        }
        _dao.insertList(entityList)
        val _repo = _repo
        _repo.handleTableChanged("StateEntity")
    }

    
    @Update
    override fun updateList(entityList: List<StateEntity>){
        // Read once, before the loop, so all entities in the list take the same branch.
        val _isSyncablePrimary = _db.getSyncableAndPrimary()
        entityList.forEach{
            it.stateLastChangedBy =_clientId
            // On the syncable primary the master sequence number is zeroed; on any other node the
            // local one is zeroed instead.
            if(_isSyncablePrimary) {
                it.stateMasterChangeSeqNum = 0L
            }else {
                it.stateLocalChangeSeqNum = 0L
            }
        }
        _dao.updateList(entityList)
        val _repo = _repo
        _repo.handleTableChanged("StateEntity")
    }

    
    @Update
    override fun update(entity: StateEntity){
        // Same rule as updateList, applied to a single entity before _dao.update.
        val _isSyncablePrimary = _db.getSyncableAndPrimary()
        entity.stateLastChangedBy =_clientId
        if(_isSyncablePrimary) {
            entity.stateMasterChangeSeqNum = 0L
        }else {
            entity.stateLocalChangeSeqNum = 0L
        }
        _dao.update(entity)
        val _repo = _repo
        _repo.handleTableChanged("StateEntity")
    }

}
