package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

  // Syncs the Language entity: stores and acknowledges unsent changes from the master,
  // then sends up to 100 local unsent changes and records the result.
  private suspend fun _syncLanguage(): SyncResult {
    val entityTypeId = 13
    val syncDaoCompanion = _syncDao
    val syncDao = _syncDao
    //sync this entity
    val DAO_NAME = "${this::class.simpleName?.removeSuffix("_Repo")}SyncDao"
    val ENTITY_NAME = Language::class.simpleName

    Napier.d("SyncRepo: start sync of ${Language::class.simpleName} ")

     
val masterChangesToSend = _UmAppDatabaseSyncDao._findMasterUnsentLanguage()
if(masterChangesToSend.isNotEmpty()) {
  // Master changes are stored locally before the acknowledgement is posted, so nothing is
  // acknowledged that was not saved.
  syncDaoCompanion._replaceLanguage(masterChangesToSend)
  val entityAcks = masterChangesToSend.toEntityAck(true)
  Napier.d("DAONAME=${DAO_NAME} / ${this::class.simpleName}")
  httpClient.postEntityAck(entityAcks, endpoint, "${dbPath}/${DAO_NAME}/_ack${Language::class.simpleName}Received", this@UmAppDatabase_Repo)
}

 
    // At most 100 local changes go per run; any beyond that wait for a later sync.
    val localChangesToSend = _syncDao._findLocalUnsentLanguage(0, 100)
    if(localChangesToSend.isNotEmpty()) {
               
    httpClient.post<Unit> {
        url { 
              // The entity name is lowercased here, giving ".../_replacelanguage".
              takeFrom("${endpoint}${dbPath}/${DAO_NAME}/_replace${ENTITY_NAME?.toLowerCase()}?reqId=achanges")
        }
        dbVersionHeader(db)
        body = defaultSerializer().write(localChangesToSend, ContentType.Application.Json.withUtf8Charset())
    }

  // Tracker rows are written only after the post returns, so a failed post leaves these changes
  // unsent.
  syncDao._replaceLanguage_trk(localChangesToSend.toSyncableTrk(false))
}
    val result = SyncResult(tableId = entityTypeId, status = 2,
            sent = localChangesToSend.size, received = masterChangesToSend.size)
    Napier.d("SyncRepo: ${Language::class.simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
    // A result is recorded even when both counts are zero.
    syncHelperEntitiesDao.insertSyncResult(result)
    return result
  }

}
