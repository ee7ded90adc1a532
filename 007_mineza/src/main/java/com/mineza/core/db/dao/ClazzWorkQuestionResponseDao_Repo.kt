/*
 * Wraps a ClazzWorkQuestionResponse DAO. Reads first try a remote load and then answer from the
 * local database. Writes stamp sync fields on each entity before delegating to _dao.
 * findByUidAsync runs a RepositoryLoadHelper request and then queries _dao, repeating while the
 * helper reports another mirror. Every write sets LCB from _clientId. Updates also zero MCSN or
 * LCSN, and inserts fill a zero uid from nextId(209). Each write ends with handleTableChanged so
 * the repository learns the table changed.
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
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

import io.ktor.client.HttpClient

import kotlinx.coroutines.runBlocking

class ClazzWorkQuestionResponseDao_Repo(
        val _db: DoorDatabase,
        val _repo: DoorDatabaseRepository,
        val _dao: ClazzWorkQuestionResponseDao,
        val _httpClient: HttpClient,
        val _clientIdFn: (DoorDatabase) -> Int,
        val _endpoint: String,
        val _dbPath: String,
        val _attachmentsDir: String,
        val _syncHelper: ClazzWorkQuestionResponseDao_SyncHelper) : ClazzWorkQuestionResponseDao() {

    /**
     * Recomputed on every read by calling _clientIdFn with _db; nothing is cached.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)

    @Query("SELECT * FROM ClazzWorkQuestionResponse WHERE clazzWorkQuestionResponseUid = :uid  AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0")
    override fun findByUidAsync(uid: Long): ClazzWorkQuestionResponse? {
        // The load function passes the endpoint chosen by the helper, together with uid, to
        // findByUidLoadHelper.
        val _loadHelper = RepositoryLoadHelper(
                repo = _repo,
                autoMagicNodeAwareness = false,
            repoPath = "ClazzWorkQuestionResponseDao/findByUidAsync", 
            loadFn = { _endpointToTry: String ->
                findByUidLoadHelper(_endpointToTry, uid)
            }
        )
        var _daoResult: ClazzWorkQuestionResponse?
        // Query the local database after each request, retrying while another mirror is available
        do{
            runBlocking {
                try {
                    // A failing request is only printed, so the local query below still runs and
                    // returns whatever row is already stored, or null.
                    _loadHelper.doRequest()
                } catch(e: Exception) {
                    println("Caught doRequest exception: $e")
                }
            }
            // Each pass overwrites the result, so the value from the last mirror tried is
            // returned.
            _daoResult = _dao.findByUidAsync(uid)
        }while(_loadHelper.shouldTryAnotherMirror())
        return _daoResult
    }

    @Update
    override suspend fun updateAsync(entity: ClazzWorkQuestionResponse): Int {
        // Read once before stamping; when true MCSN is zeroed, otherwise LCSN.
        val _isSyncablePrimary = _db.getSyncableAndPrimary()
        entity.clazzWorkQuestionResponseLCB = _clientId
        if(_isSyncablePrimary) 
            (entity).clazzWorkQuestionResponseMCSN = 0L 
        else 
            (entity).clazzWorkQuestionResponseLCSN = 0L 
        val _result =  _dao.updateAsync(entity)
        // Runs only after the DAO call returns, so a throwing update skips the notification.
        _repo.handleTableChanged("ClazzWorkQuestionResponse")
        return _result
    }

    
    @Insert
    override fun insert(entity: ClazzWorkQuestionResponse): Long {
        entity.clazzWorkQuestionResponseLCB = _clientId
        // A nonzero uid is kept as given. This requires _repo to be a DoorDatabaseSyncRepository,
        // or the cast throws.
        if((entity).clazzWorkQuestionResponseUid == 0L) 
            (entity).clazzWorkQuestionResponseUid = (_repo as DoorDatabaseSyncRepository).nextId(209)
        _dao.insert(entity)
        _repo.handleTableChanged("ClazzWorkQuestionResponse")
        // Returns the uid stored on the entity, which may be freshly assigned, rather than any row
        // id from the DAO.
        return (entity).clazzWorkQuestionResponseUid
        
    }

    @Insert
    override suspend fun insertAsync(entity: ClazzWorkQuestionResponse): Long {
        entity.clazzWorkQuestionResponseLCB = _clientId
        if((entity).clazzWorkQuestionResponseUid == 0L) 
            (entity).clazzWorkQuestionResponseUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(209)
        _dao.insertAsync(entity)
        _repo.handleTableChanged("ClazzWorkQuestionResponse")
        return (entity).clazzWorkQuestionResponseUid
        
    }

    
    @Insert
    override fun insertList(entityList: List<ClazzWorkQuestionResponse>) {
        // Mutates the caller's entities in place, then inserts them in one batch; an empty list
        // still triggers handleTableChanged.
        entityList.forEach {
            it.clazzWorkQuestionResponseLCB = _clientId 
            if((it).clazzWorkQuestionResponseUid == 0L) 
                (it).clazzWorkQuestionResponseUid = (_repo as DoorDatabaseSyncRepository).nextId(209)
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("ClazzWorkQuestionResponse")
    }

    
    @Update
    override fun updateList(entityList: List<ClazzWorkQuestionResponse>) {
        // Computed once, so every entity in the list gets the same MCSN or LCSN choice.
        val _isSyncablePrimary = _db.getSyncableAndPrimary()
        entityList.forEach {
            it.clazzWorkQuestionResponseLCB = _clientId 
            if(_isSyncablePrimary) 
                (it).clazzWorkQuestionResponseMCSN = 0L 
            else 
                (it).clazzWorkQuestionResponseLCSN = 0L 
        }
        _dao.updateList(entityList)
        _repo.handleTableChanged("ClazzWorkQuestionResponse")
    }

    
    @Update
    override fun update(entity: ClazzWorkQuestionResponse) {
        val _isSyncablePrimary = _db.getSyncableAndPrimary()
        entity.clazzWorkQuestionResponseLCB = _clientId
        if(_isSyncablePrimary) 
            (entity).clazzWorkQuestionResponseMCSN = 0L 
        else 
            (entity).clazzWorkQuestionResponseLCSN = 0L 
        _dao.update(entity)
        _repo.handleTableChanged("ClazzWorkQuestionResponse")
    }

    
}
