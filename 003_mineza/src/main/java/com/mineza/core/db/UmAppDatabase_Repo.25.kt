package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.ContentCategorySchema
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

  // Sync of ContentCategorySchema: stores the master rows not yet received locally and
  // acknowledges them, pushes the local unsent rows, stores tracker rows for them and
  // records the sync result.
  suspend fun _syncContentCategorySchema(): SyncResult {
    val newSyncResult = run {
      // Gives "UmAppDatabaseSyncDao" for this class, the DAO segment of the sync URLs below.
      val _daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
      val _entityName = ContentCategorySchema::class.simpleName
      Napier.d("SyncRepo: start sync of " + ContentCategorySchema::class.simpleName + " ")
      var syncResult: SyncResult
      var syncedEntities: List<ContentCategorySchema> = listOf()
      val newEntities = _UmAppDatabaseSyncDao._findMasterUnsentContentCategorySchema()
      if (newEntities.isNotEmpty()) {
        // Received rows are stored before the ack is posted, so the server only hears about rows
        // already saved here.
        _syncDao._replaceContentCategorySchema(newEntities)
        val entityAcks = newEntities.toEntityAck(primary = true)
        Napier.d("DAONAME=" + _daoName + " / " + this::class.simpleName)
        httpClient.postEntityAck(entityAcks, endpoint, dbPath + "/" +
            _daoName + "/_ack" + ContentCategorySchema::class.simpleName +
            "Received", this)
      }
      val localUnsent = _syncDao._findLocalUnsentContentCategorySchema(0,100)
      val result: SyncResult
      if (localUnsent.isNotEmpty()) {
        httpClient.post<Unit>() {
          url {
            takeFrom(endpoint)
            // Appends to the endpoint's own path, e.g. "<endpoint
            // path><dbPath>/UmAppDatabaseSyncDao/_updateContentCategorySchema".
            encodedPath = "$encodedPath$dbPath/$_daoName/_update$_entityName"
          }
          dbVersionHeader(db)
          body = defaultSerializer().write(localUnsent,
              ContentType.Application.Json.withUtf8Charset())
        }
        // Tracker rows are written only once the POST returns; if it throws, the trackers and the
        // sync result are skipped.
        _syncDao._replaceContentCategorySchema_trk(
            localUnsent.toSyncableTrk(primary = false))
        syncedEntities = localUnsent
      }
      // When there is nothing new or unsent, both counts are 0.
      result = SyncResult(tableId = 2, status = 2, received = newEntities.size, sent =
          syncedEntities.size)
      Napier.d("SyncRepo: " + ContentCategorySchema::class.simpleName + " DONE - Received " +
          result.received + " / Sent " + result.sent)
      syncResult = result
      // A result is recorded on every successful run, even when nothing moved.
      syncHelperEntitiesDao.insertSyncResult(syncResult)
      syncResult
    }
    return newSyncResult
  }
}
