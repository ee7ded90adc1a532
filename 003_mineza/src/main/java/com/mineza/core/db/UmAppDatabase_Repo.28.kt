package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.LanguageVariant
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

@Suppress("REDUNDANT_PROJECTION","LocalVariableName", "FunctionName","ClassName", "RemoveRedundantQualifierName", "UNUSED_VARIABLE","DEPRECATED_IDENTITY_EQUALS", "CAST_NEVER_SUCCEEDS", "NAME_SHADOWING","REMOVED_CALLABLE_REFERENCE_TO_VAL") public class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

  suspend fun _syncLanguageVariant(): SyncResult {
    val _resultTableId = 10
    val _repo: UmAppDatabaseSyncDao_Repo = this._UmAppDatabaseSyncDao
    val _dao: UmAppDatabaseSyncDao = _syncDao
    // For example, "UmAppDatabase_Repo" gives "UmAppDatabaseSyncDao".
    val _daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
    val _entityName = LanguageVariant::class.simpleName
    val _syncHelperEntitiesDao = this.syncHelperEntitiesDao
    Napier.d("SyncRepo: start sync of " + LanguageVariant::class.simpleName + " ")
    val _newEntities = _repo._findMasterUnsentLanguageVariant()
    if(_newEntities.isNotEmpty()) {
      // Incoming rows are stored locally before the ack is posted, so if the local write throws,
      // the server is never told they arrived.
      _dao._replaceLanguageVariant(_newEntities)
      val _ackList = _newEntities.toEntityAck(true)
      Napier.d("DAONAME=" + _daoName + " / " + this::class.simpleName)
      this.httpClient.postEntityAck(_ackList, endpoint, dbPath + "/" + _daoName + "/_ackLanguageVariantReceived",
          this)
    }


      // At most 100 local unsent rows go per call; any rest wait for a later sync.
      val _localUnsentEntities = _dao._findLocalUnsentLanguageVariant(0, 100)
      if(_localUnsentEntities.isNotEmpty()) {
        this.httpClient.post<Unit> {
          url {
            takeFrom(endpoint)
            encodedPath = "$encodedPath$dbPath/$_daoName/_replace$_entityName"
          }
          dbVersionHeader(db)
          this.body = defaultSerializer().write(_localUnsentEntities,
              ContentType.Application.Json.withUtf8Charset())
        }
        // Tracker rows are written only after the POST returns, so a failed POST leaves these rows
        // unsent for the next sync.
        _dao._replaceLanguageVariant_trk(_localUnsentEntities.toSyncableTrk(false))
      }

      val _syncResult = SyncResult(0, _resultTableId,2,
          0, 0, 0, 0,
          _localUnsentEntities.size, _newEntities.size)
      Napier.d("SyncRepo: " + LanguageVariant::class.simpleName + " DONE - Received " + _syncResult.received
          + " / Sent " + _syncResult.sent)
      // The result is recorded even when both counts are zero.
      _syncHelperEntitiesDao.insertSyncResult(_syncResult)
      return _syncResult

  }
}
