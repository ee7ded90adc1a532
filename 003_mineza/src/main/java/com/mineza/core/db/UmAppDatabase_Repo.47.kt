package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

@Suppress("REDUNDANT_ABSTRACT","RedundantModalityModifier", "LocalVariableName",
    "PropertyName", "ClassName", "unused", "FunctionName", "RedundantVisibilityModifier",
    "CanBeParameter","MemberVisibilityCanBePrivate")
class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {
    // Stores and acknowledges comments the server has not yet sent to this client, then sends
    // the local unsent comments, marks them as sent and records the sync result.
    @Suppress("KotlinRedundantDiagnosticSuppress")
    internal suspend fun _syncComments(): SyncResult {
                        val _endTime = 208
            val _daoVal = _syncDao
            // Derives the DAO segment of the endpoint paths from this class name, e.g.
            // "UmAppDatabase_Repo" becomes "UmAppDatabaseSyncDao"; a null simpleName would give
            // "nullSyncDao".
            val _daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
            Napier.d("SyncRepo: start sync of ${Comments::class.simpleName} ")
            
        val _newEntities = _UmAppDatabaseSyncDao._findMasterUnsentComments(clientId)
        if(_newEntities.isNotEmpty()) {
                        // Comments are stored locally before the ack is posted, so if storing
                        // throws, no ack is sent for them.
                        _daoVal._replaceComments(_newEntities)
            val _ackList = _newEntities.toEntityAck(true)
            Napier.d("DAONAME=" + _daoName + " / " + this::class.simpleName)
                        httpClient.postEntityAck(_ackList, endpoint, "$dbPath/$_daoName/_ack${Comments::class.simpleName}Received", this)
        }
            
            // At most 100 unsent local comments go per call; the rest wait for a later sync.
            val _outIds = _syncDao._findLocalUnsentComments(0, 100)
            if(_outIds.isNotEmpty()) {
                httpClient.post<Unit>() {
                    url {
                        takeFrom(endpoint)
                        encodedPath = "$encodedPath$dbPath/$_daoName/_replace${Comments::class.simpleName}"
                    }
                    this.dbVersionHeader(db)
                    body = defaultSerializer().write(_outIds,
                        ContentType.Application.Json.withUtf8Charset())
                }
            // Marked as sent only after the post returns; if the post throws, they stay unsent.
            _daoVal._replaceComments_trk(_outIds.toSyncableTrk(false))
            }

            val _syncResult = SyncResult(received = _newEntities.size,
                sent = _outIds.size,
                entity = _endTime,
                status = 2)

            Napier.d("SyncRepo: ${Comments::class.simpleName} DONE - Received ${_syncResult.received} / Sent ${_syncResult.sent}")
            // Recorded only when no earlier step threw.
            syncHelperEntitiesDao.insertSyncResult(_syncResult)
            return _syncResult
    }

}
