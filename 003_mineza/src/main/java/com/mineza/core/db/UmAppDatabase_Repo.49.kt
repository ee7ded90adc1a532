package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.ClazzWorkQuestionOption
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

// Sync routine for ClazzWorkQuestionOption: stores the unsent master entities locally and
// acknowledges them, posts the local unsent entities, marks them as sent, then stores the
// sync result.
class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

  suspend fun _syncClazzWorkQuestionOption(): SyncResult {
    val tableId = 203
    val _syncDao: UmAppDatabaseSyncDao = this._syncDao
    val _trkSyncDao: UmAppDatabaseSyncDao = this._syncDao
    // For example, "UmAppDatabase_Repo" gives "UmAppDatabaseSyncDao".
    val _daoName = this@UmAppDatabase_Repo::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
    val _entityName = ClazzWorkQuestionOption::class.simpleName
    Napier.d("SyncRepo: start sync of ${ClazzWorkQuestionOption::class.simpleName} ")
    val _masterEntities = _UmAppDatabaseSyncDao._findMasterUnsentClazzWorkQuestionOption(clientId)
    if(_masterEntities.isNotEmpty()) {
      _syncDao._replaceClazzWorkQuestionOption(_masterEntities)
      val _trk = _masterEntities.toEntityAck(true)
      Napier.d("DAONAME=${_daoName} / ${this@UmAppDatabase_Repo::class.simpleName}")
      // The acknowledgement is posted only after the entities are stored locally, so nothing is
      // acknowledged that was not saved.
      httpClient.postEntityAck(_trk, endpoint,
          "$dbPath/$_daoName/_ack${ClazzWorkQuestionOption::class.simpleName}Received",
          this as DoorDatabaseRepository)
    }
    // Only the first 100 local unsent entities go per call; the rest are left for later calls.
    val _acksToSend = this._syncDao._findLocalUnsentClazzWorkQuestionOption(0, 100)
    if(_acksToSend.isNotEmpty()) {
      httpClient.post<Unit> {
        url {
          takeFrom(endpoint)
          // The path is appended to the endpoint's existing encoded path.
          encodedPath = "${encodedPath}${dbPath}/$_daoName/on${_entityName}Results"
        }
        dbVersionHeader(db)
        body = defaultSerializer().write(_acksToSend, ContentType.Application.Json.withUtf8Charset())
      }
      // Entities are marked as sent only once the post returns without throwing, so a failed post
      // leaves them unsent for the next run.
      val _acksToMark = _acksToSend.toSyncableTrk(false)
      _trkSyncDao._replaceClazzWorkQuestionOption_trk(_acksToMark)
    }
    val _syncResult = SyncResult(tableId = tableId, status = 2,
        sent = _acksToSend.size, received = _masterEntities.size)
    Napier.d("SyncRepo: ${ClazzWorkQuestionOption::class.simpleName} DONE - Received ${_syncResult.received} / Sent ${_syncResult.sent}")
    syncHelperEntitiesDao.insertSyncResult(_syncResult)

    return _syncResult
  }
}
