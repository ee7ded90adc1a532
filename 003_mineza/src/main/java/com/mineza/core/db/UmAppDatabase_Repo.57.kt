package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

@Suppress("REDUNDANT_PROJECTION_MODIFIER", "ClassName", "EXTENSION_SHADOWED_BY_MEMBER", "UNUSED_PARAMETER") 
class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

  internal suspend fun _syncLearnerGroupMember(): SyncResult {
    val _syncedDao = _syncDao
    val _syncedDaoMasterDao = _syncDao
    // The class name without "_Repo" plus "SyncDao", so UmAppDatabase_Repo gives
    // "UmAppDatabaseSyncDao" in the request paths.
    val _syncedDaoName = "${this::class.simpleName?.removeSuffix("_Repo")}SyncDao"
    val _entityName = LearnerGroupMember::class.simpleName
    val _tableId = 300
    Napier.d("SyncRepo: start sync of ${LearnerGroupMember::class.simpleName} ")
    
    
    // Store rows the server has not yet delivered to this client, then acknowledge them
    val _newEntities_LearnerGroupMember = _UmAppDatabaseSyncDao._findMasterUnsentLearnerGroupMember(clientId)
        .also {
          if(it.isNotEmpty()) {
            // Rows are saved before the ack is posted, so a failed ack still leaves them stored
            // here.
            _syncedDao._replaceLearnerGroupMember(it)
            val _entityAcks = it.toEntityAck(true)
            Napier.d("DAONAME=${_syncedDaoName} / ${this::class.simpleName}")
            httpClient.postEntityAck(_entityAcks, endpoint, "$dbPath/${_syncedDaoName}/_ack${LearnerGroupMember::class.simpleName}Received", this)
          }
        }
    
    
    // Send local changes to the server and record them as sent
    val _locallyUnsentResponse_LearnerGroupMember = _syncDao._findLocalUnsentLearnerGroupMember(0, 100)
        .also {
          if(it.isNotEmpty()) {

            httpClient.post<Unit> {
              url {
                takeFrom(endpoint)
                // This appends to any path the endpoint already has instead of replacing it.
                encodedPath = "$encodedPath$dbPath/$_syncedDaoName/_replace$_entityName"
              }
              dbVersionHeader(db)
              body = defaultSerializer().write(it, ContentType.Application.Json.withUtf8Charset())
            }
            
            // This runs only after the POST returns, so a failed upload leaves the rows unsent for
            // the next run.
            _syncedDaoMasterDao._replaceLearnerGroupMember_trk(it.toSyncableTrk(false))
          }
        }
    val _syncResult = SyncResult(tableId = _tableId, status = 2,
        sent = _locallyUnsentResponse_LearnerGroupMember.size,
        received = _newEntities_LearnerGroupMember.size)
    Napier.d("SyncRepo: ${LearnerGroupMember::class.simpleName} DONE - " + "Received ${_syncResult.received} " +
        "/ Sent ${_syncResult.sent}")
    // This is recorded with zero counts when nothing moved, but not when a request throws.
    syncHelperEntitiesDao.insertSyncResult(_syncResult)
    return _syncResult
  }
}
