package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase, DoorDatabaseSyncRepository {

    // Receives new SchoolMember rows from the server and acknowledges them, then
    // sends local unsent rows and stores the result of the sync.
    private suspend fun _syncSchoolMember(): SyncResult {
        val tableId = 200
        // For UmAppDatabase_Repo this gives UmAppDatabase, so daoName is UmAppDatabaseSyncDao.
        val dbName = this::class.simpleName?.removeSuffix("_Repo")
        val daoName = "${dbName}SyncDao"
        val entityName = SchoolMember::class.simpleName
        Napier.d("SyncRepo: start sync of ${SchoolMember::class.simpleName} ")
        val _newEntities = _UmAppDatabaseSyncDao._findMasterUnsentSchoolMember(clientId)
        if (_newEntities.isNotEmpty()) {
            // Incoming rows are stored locally before the ack is posted, so a failed store never
            // tells the server that the rows arrived.
            _syncDao._replaceSchoolMember(_newEntities)
            val _ack = _newEntities.toEntityAck(true)
            Napier.d("DAONAME=$daoName / ${this::class.simpleName}")
            httpClient.postEntityAck(_ack, endpoint,
                "$dbPath/$daoName/_ack${SchoolMember::class.simpleName}Received", this)
        }
        // Only this one batch is sent per call; rows it does not return wait for a later sync.
        val _outgoing = _syncDao._findLocalUnsentSchoolMember(0, 100)
        if (_outgoing.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Appending to the endpoint's encoded path keeps any path prefix the endpoint
                    // already has.
                    encodedPath = "$encodedPath$dbPath/$daoName/_replace$entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_outgoing,
                    ContentType.Application.Json.withUtf8Charset())
            }
            // Tracker rows are written only after the post returns; if it throws, these rows stay
            // unsent and are picked up again next sync.
            val _outgoing_trk = _outgoing.toSyncableTrk(false)
            _syncDao._replaceSchoolMember_trk(_outgoing_trk)
        }
        val _result = SyncResult(
            tableId = tableId,
            direction = 2,
            received = _newEntities.size,
            sent = _outgoing.size,
        )
        Napier.d(
            "SyncRepo: ${SchoolMember::class.simpleName} " +
                "DONE - Received ${_result.received} / Sent ${_result.sent}"
        )
        // A result is stored even when nothing moved; an exception earlier skips it.
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }
}
