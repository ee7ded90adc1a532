package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

@Suppress("NAME_SHADOWING", "PropertyName")
class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    // Takes in ClazzWork changes from the server and acknowledges them, then sends local unsent changes
    suspend fun _syncClazzWork(): SyncResult {
        val _syncDao = this._syncDao
        val _repo = _UmAppDatabaseSyncDao
        // Example: a class named UmAppDatabase_Repo gives "UmAppDatabaseSyncDao", which forms part
        // of the ack and receive URLs.
        val _daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
        val _entityName = ClazzWork::class.simpleName
        Napier.d("SyncRepo: start sync of ${ClazzWork::class.simpleName} ")
        val _remoteChanges = _repo._findMasterUnsentClazzWork(clientId)
        if(_remoteChanges.isNotEmpty()) {
            // Remote rows are stored locally before the ack is posted, so if the replace throws,
            // nothing is acknowledged.
            _syncDao._replaceClazzWork(_remoteChanges)
            Napier.d("DAONAME=${_daoName} / ${this::class.simpleName}")
            httpClient.postEntityAck(_remoteChanges.toEntityAck(true),
                endpoint, "$dbPath/$_daoName/_ack${ClazzWork::class.simpleName}Received", this
            )
        }
        val _unsentList = _syncDao._findLocalUnsentClazzWork(0, 100)
        if(_unsentList.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // The server path is appended to the endpoint's own path rather than replacing
                    // it.
                    encodedPath = "$encodedPath$dbPath/$_daoName/$_entityName/_receive"
                    parameters.append("clientId", clientId.toString())
                }
                dbVersionHeader(db)
                this.body = defaultSerializer().write(_unsentList,
                    ContentType.Application.Json.withUtf8Charset())
            }
            // Tracker rows are written only after the post returns, so a failed upload leaves
            // these rows to be found again by the next call.
            _syncDao._replaceClazzWork_trk(_unsentList.toSyncableTrk(false))
        }
        val _syncResult = SyncResult(tableId = 201, status = 2, sent = _unsentList.size, received = _remoteChanges.size)
        Napier.d("SyncRepo: ${ClazzWork::class.simpleName} DONE - Received ${_syncResult.received} / Sent ${_syncResult.sent}")
        syncHelperEntitiesDao.insertSyncResult(_syncResult)
        return _syncResult
    }
}
