package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.StateEntity
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

@Suppress("FunctionName", "REDUNDANT_PROJECTION_CAST", "SqlResolve")
class UmAppDatabase_Repo(): UmAppDatabase(), DoorDatabaseSyncRepository {

    /**
     * Syncs StateEntity: stores and acknowledges the entities the server has not yet sent to this
     * client, then sends up to 100 locally unsent entities to the server and records the result.
     */
    suspend fun _syncStateEntity(): SyncResult {
        val _syncResult: SyncResult

        val tableId = 70
        // Strips the "_Repo" suffix and appends "SyncDao", e.g. "UmAppDatabase_Repo" becomes
        // "UmAppDatabaseSyncDao", which forms the path segment of both sync URLs.
        val _daoName = "${this::class.simpleName?.removeSuffix("_Repo")}SyncDao"
        Napier.d("SyncRepo: start sync of ${StateEntity::class.simpleName} ")
        val _newMasterEntitiesToInsert = _UmAppDatabaseSyncDao._findMasterUnsentStateEntity(clientId)
        if(_newMasterEntitiesToInsert.isNotEmpty()) {
            // Rows are stored locally before the ack is posted, so an ack is only sent for
            // entities already saved.
            _syncDao._replaceStateEntity(_newMasterEntitiesToInsert)

            val _entityAcks = _newMasterEntitiesToInsert.toEntityAck(true)
            Napier.d("DAONAME=$_daoName / ${this::class.simpleName}")
            httpClient.postEntityAck(_entityAcks, endpoint,
                    "${this.dbPath}/$_daoName/_ack${StateEntity::class.simpleName}Received", this)
        }

        // At most 100 entities per call; any remainder waits for the next sync.
        val _localInserts = _syncDao._findLocalUnsentStateEntity(0, 100)
        if(_localInserts.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    encodedPath = "${encodedPath}${this@UmAppDatabase_Repo.dbPath}/$_daoName/" +
                            syncEntityUrl("${StateEntity::class.simpleName}", _localInserts)
                }
                dbVersionHeader(this@UmAppDatabase_Repo.db)
                body = defaultSerializer().write(_localInserts,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Runs only if the post returns without throwing, so on a failed send the entities
            // stay unsent and are retried next time.
            _syncDao._replaceStateEntity_trk(_localInserts.toSyncableTrk(false))
        }

        _syncResult = SyncResult(0, tableId, 2,0, 0, 0,0,
            _localInserts.size, _newMasterEntitiesToInsert.size)

        Napier.d("SyncRepo: ${StateEntity::class.simpleName} DONE - Received " +
                "${_syncResult.received} / Sent ${_syncResult.sent}")
        syncHelperEntitiesDao.insertSyncResult(_syncResult)
        return _syncResult
    }

    companion object

}
