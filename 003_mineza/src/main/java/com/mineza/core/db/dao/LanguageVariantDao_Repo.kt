/*
 * Wraps LanguageVariantDao so that lookups first ask remote mirrors through a RepositoryLoadHelper
 * and then read the local DAO, while writes stamp sync fields before passing to the local DAO.
 * findByCode loops until the helper says to stop trying mirrors, querying `_dao` after each
 * attempt. Inserts set the changing client id and fill a zero uid from the sync repository.
 * Updates zero one of two change sequence numbers, picked by `syncableAndPrimary`. Every write
 * ends with `handleTableChanged("LanguageVariant")`.
 */
package com.mineza.core.db.dao

import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.LanguageVariant

import io.ktor.client.HttpClient
import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

import kotlinx.coroutines.runBlocking

class LanguageVariantDao_Repo(
          val _db: DoorDatabase,
          val _repo: DoorDatabaseRepository,
          val _dao: LanguageVariantDao,
        val _httpClient: HttpClient,
        val _clientIdFn: (DoorDatabase) -> Int,
        val _endpoint: String,
        val _dbPath: String,
        val _attachmentsDir: String,

          val _syncHelper: LanguageVariantDao_SyncHelper) : LanguageVariantDao() {

    /**
     * A getter, so `_clientIdFn` is called again on every read and each write sees the current
     * value.
     */
    val _clientId: Int get() = _clientIdFn(_db)


            @Query("SELECT * FROM LanguageVariant WHERE countryCode = :countryCode LIMIT 1")
            override fun findByCode(countryCode: String): LanguageVariant? {

            // The helper's loadFn passes the mirror endpoint and the requested code to
            // `loadHelper`; `autoRetryEmptyMirrorResult = false` is handed to the helper as given.
            val _loadHelper = RepositoryLoadHelper<LanguageVariant?>(
                    repository = _repo,
                    autoRetryEmptyMirrorResult = false,
                    uri = "LanguageVariantDao/findByCode",
                    loadFn = { endpoint ->
                        loadHelper(endpoint, countryCode)
                    }
                )
                var tmpResult: LanguageVariant? = null
                do {
                    // runBlocking blocks the calling thread until the request finishes. A thrown
                    // exception is only printed, so the local query below still runs after a
                    // failed remote call.
                    runBlocking {
                        try {
                            _loadHelper.doRequest()
                        } catch(e: Exception) {
                            println("Caught doRequest exception: $e")
                        }
                    }
                    // Re-read locally after every attempt; the value from the final pass is
                    // returned, and it is null if no row matches.
                    tmpResult = _dao.findByCode(countryCode)
                } while(_loadHelper.shouldTryAnotherMirror())

                return tmpResult
                
    }

    @Insert
    override fun insert(entity: LanguageVariant): Long {

                entity.langVariantLastChangedBy = _clientId
                // Only a uid of exactly 0 gets a new id; any other value is inserted unchanged.
                if(entity.langVariantUid == 0L) {
                    entity.langVariantUid = (_repo as DoorDatabaseSyncRepository).nextId(10)
                }
                _dao.insert(entity)
                // Called after the local insert, so the change is signalled only once the row is
                // written.
                _repo.handleTableChanged("LanguageVariant")


                
        return entity.langVariantUid
    }
    @Insert
    override suspend fun insertAsync(entity: LanguageVariant): Long {

                entity.langVariantLastChangedBy = _clientId
                if(entity.langVariantUid == 0L) {
                    // Same steps as insert, but the id comes from the suspending nextIdAsync.
                    entity.langVariantUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(10)
                }
                _dao.insertAsync(entity)
                _repo.handleTableChanged("LanguageVariant")


                
        return entity.langVariantUid
    }

    @Insert
    override fun insertList(entityList: List<LanguageVariant>) {

                // Uids are assigned in place on each entity before one batch insert. Nothing is
                // returned, so callers read the new uids from the list.
                entityList.forEach {
                    it.langVariantLastChangedBy = _clientId
                    if(it.langVariantUid == 0L) {
                            it.langVariantUid = (_repo as DoorDatabaseSyncRepository).nextId(10)
                    }
                    
                }
                _dao.insertList(entityList)
                _repo.handleTableChanged("LanguageVariant")

                
    }

    @Update
    override fun updateList(entityList: List<LanguageVariant>) {
        // Read once, so every entity in the batch gets the same branch.
        val _isSyncablePrimary = _db.syncableAndPrimary
                entityList.forEach {
                    it.langVariantLastChangedBy = _clientId
                    // A syncable primary database zeroes the master sequence number; any other
                    // database zeroes the local one.
                    if(_isSyncablePrimary){
                        it.langVariantMasterChangeSeqNum = 0L
                    }else {
                        it.langVariantLocalChangeSeqNum = 0L
                    }
                }
                 _dao.updateList(entityList)
                _repo.handleTableChanged("LanguageVariant")

                 
    }

    @Update
    override fun update(entity: LanguageVariant) {
        
        val _isSyncablePrimary = _db.syncableAndPrimary
                entity.langVariantLastChangedBy = _clientId
                // Same branch as updateList, applied to one entity.
                if(_isSyncablePrimary){
                    entity.langVariantMasterChangeSeqNum = 0L
                }else {
                    entity.langVariantLocalChangeSeqNum = 0L
                }
                _dao.update(entity)
                _repo.handleTableChanged("LanguageVariant")


    }
    
    
}
