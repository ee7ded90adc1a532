package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

public class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

  public companion object {
  }

  internal suspend fun _syncContentEntryContentCategoryJoin(): SyncResult {
    val tableId = 3
    val repo = _UmAppDatabaseSyncDao
    val dao = _syncDao
    // Example: UmAppDatabase_Repo gives "UmAppDatabaseSyncDao", which forms the middle part of
    // both request paths.
    val DAONAME = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
    val ENTITYNAME = ContentEntryContentCategoryJoin::class.simpleName

    Napier.d("SyncRepo: start sync of ${ContentEntryContentCategoryJoin::class.simpleName} ")

    // new entities received from master
    val newEntities = repo._findMasterUnsentContentEntryContentCategoryJoin()

    // if any new entities where found, save to local database and acknowledge them
    if (newEntities.isNotEmpty()) {
      // Rows are stored before the ack is posted, so nothing is acknowledged that was not saved
      // locally.
      dao._replaceContentEntryContentCategoryJoin(newEntities)

      Napier.d("DAONAME=$DAONAME / ${this::class.simpleName}")
      httpClient.postEntityAck(newEntities.toEntityAck(true),
          endpoint,
          "${dbPath}/${DAONAME}/_ack${ContentEntryContentCategoryJoin::class.simpleName}Received",
          this)
    }

    // find new local entities
    val localUnsentEntities = dao._findLocalUnsentContentEntryContentCategoryJoin(0, 100)

    // send new entities to remote
    if(localUnsentEntities.isNotEmpty()){
        httpClient.post<Unit> {
          url {
            takeFrom(endpoint)
            // The sync path is appended to the endpoint's own path rather than replacing it.
            encodedPath = "$encodedPath$dbPath/$DAONAME/_replace$ENTITYNAME"
          }
          dbVersionHeader(db)
          body = defaultSerializer().write(localUnsentEntities,
              ContentType.Application.Json.withUtf8Charset())
        }
        // Marked as sent only after the post returns. If the post throws, this is skipped and the
        // rows stay unsent for the next run.
        dao._replaceContentEntryContentCategoryJoin_trk(localUnsentEntities.toSyncableTrk(false))
    }


    val response = SyncResult(
        tableId = tableId,
        status = 2,
        sent = localUnsentEntities.size,
        received = newEntities.size
    )
    Napier.d("SyncRepo: ${ContentEntryContentCategoryJoin::class.simpleName} DONE - Received ${response.received} / Sent ${response.sent}")
    // A result is recorded on every run, even when both counts are zero.
    syncHelperEntitiesDao.insertSyncResult(response)
    return response
  }

}
