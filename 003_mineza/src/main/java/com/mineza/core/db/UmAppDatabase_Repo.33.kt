/*
 * Syncs PersonPicture rows between the local UmAppDatabase and a remote endpoint over HTTP, with
 * most properties passing straight through to the wrapped _db. Every sync URL starts from dbPath
 * and the DAO name. _syncPersonPicture first stores and acknowledges rows the master has not yet
 * sent, then posts a batch of local unsent rows and marks them, then records a SyncResult.
 */
package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.daos.ISyncHelperEntitiesDao
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.PersonPicture
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.HttpClient
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

actual class UmAppDatabase_Repo (val  _db: UmAppDatabase, val _endpoint: String, val  _httpClient: HttpClient)
        : UmAppDatabase(), DoorDatabaseSyncRepository, DoorDatabaseRepository {


  actual override val _syncDao: UmAppDatabaseSyncDao
      get() = _db._syncDao

    actual override val syncHelperEntitiesDao: ISyncHelperEntitiesDao by lazy{
        _db.syncHelperEntitiesDao
    }

  actual override val clientId: Int
      get() = _db.clientId

  actual override val db: UmAppDatabase
      get() = _db

  /**
   * No separator is added, so an endpoint of "base/" gives "base/UmAppDatabase" and one without a
   * trailing slash runs the two together.
   */
  actual override val dbPath: String
    get() = "${_endpoint}UmAppDatabase"

  actual override val endpoint: String
    get() = _endpoint

  actual override val httpClient: HttpClient
    get() = _httpClient


    /**
     * Built once on first use, it wraps the local sync DAO together with this repository.
     */
    actual override val _UmAppDatabaseSyncDao: UmAppDatabaseSyncDao_Repo by lazy{
        UmAppDatabaseSyncDao_Repo(_db._UmAppDatabaseSyncDao, this)
    }

  /**
   * Stores the PersonPicture entities the master has not yet sent to this client and acknowledges them,
   * then posts the locally unsent ones and marks them as sent. The result is recorded and returned.
   */
  actual override suspend fun _syncPersonPicture(): SyncResult  {
         val tableId = 50
         val _dao = _syncDao
         val _repo = this
         // For UmAppDatabase_Repo this gives "UmAppDatabaseSyncDao"; a null simpleName gives
         // "nullSyncDao".
         val daoName = "${this::class.simpleName?.removeSuffix("_Repo")}SyncDao"
         val entityName = PersonPicture::class.simpleName
        Napier.d("SyncRepo: start sync of ${PersonPicture::class.simpleName} ")
        
		         
         val  primaryUnsyncedList = _UmAppDatabaseSyncDao._findMasterUnsentPersonPicture(clientId)
            if(primaryUnsyncedList.isNotEmpty()) {
                // Rows are stored before the ack is posted, so if the replace throws, nothing is
                // acknowledged.
                _dao._replacePersonPicture(primaryUnsyncedList)
                val entityAckList = primaryUnsyncedList.toEntityAck(true)
                Napier.d("DAONAME=$daoName / ${this::class.simpleName}")
                 httpClient.postEntityAck(entityAckList, endpoint, "$dbPath/$daoName/_ack${PersonPicture::class.simpleName}Received", _repo)
            }
            
           // Only up to 100 rows from offset 0 are taken, and the rest wait for later runs.
           val syncableList = _syncDao._findLocalUnsentPersonPicture(0, 100)
           if(syncableList.isNotEmpty()) {
               
            
      httpClient.post<Unit> {

        url {
          takeFrom("${this@UmAppDatabase_Repo.dbPath}/$daoName/_replace$entityName")
        }
           dbVersionHeader(db)

            body = defaultSerializer().write(syncableList, withUtf8Charset(
                    ContentType.Application.Json))
      }
                
            // Rows are marked only after the post returns, so a failed post leaves them unsent for
            // the next run.
            _dao._replacePersonPicture_trk(syncableList.toSyncableTrk(false))
           }
                    
       
	    // Status is always 2 here; receiving 3 rows and sending 100 gives received=3, sent=100.
	    val result = SyncResult(tableId = tableId, status = 2, sent = syncableList.size, received = primaryUnsyncedList.size)
        Napier.d("SyncRepo: ${PersonPicture::class.simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
        syncHelperEntitiesDao.insertSyncResult(result)
        return result
    }

}
