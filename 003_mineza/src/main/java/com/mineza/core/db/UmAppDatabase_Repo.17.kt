package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    // Stores Person records the master has not yet sent here and acknowledges them,
    // then pushes locally unsent Person records to the server and records the result.
    suspend fun _syncPerson(): SyncResult {
        val tableId = 9
        // For example, "UmAppDatabase_Repo" gives "UmAppDatabase", so daoName is
        // "UmAppDatabaseSyncDao".
        val dbName = this::class.simpleName?.removeSuffix("_Repo")
        val daoName = "${dbName}SyncDao"
        val entityName = Person::class.simpleName
        Napier.d("SyncRepo: start sync of ${Person::class.simpleName} ")
        val _newLocal = _UmAppDatabaseSyncDao._findMasterUnsentPerson(clientId)
        if(_newLocal.isNotEmpty()) {
            _syncDao._replacePerson(_newLocal)
            val _entityAcks = _newLocal.toEntityAck(true)
            Napier.d("DAONAME=$daoName / ${this::class.simpleName}")
            // The ack is posted only after the rows are stored locally, so the master never marks
            // as received anything that failed to save here.
            httpClient.postEntityAck(_entityAcks, endpoint, "$dbPath/$daoName/_ack${Person::class.simpleName}Received", this)
        }
    
        // Only the first 100 unsent rows go per call; the rest wait for later runs.
        val _localUnsent = _syncDao._findLocalUnsentPerson(0, 100)
        if(_localUnsent.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Appends to the endpoint's existing path instead of replacing it.
                    encodedPath = "${encodedPath}$dbPath/$daoName/_replace$entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_localUnsent, ContentType.Application.Json.withUtf8Charset())
            }
            // Tracker rows are written only after the POST returns, so if the request throws,
            // these records stay unsent and are picked up again on the next sync.
            _syncDao._replacePerson_trk(_localUnsent.toSyncableTrk(false))
        }
        val _result = SyncResult(tableId = tableId, status = 2, sent = _localUnsent.size, received = _newLocal.size)
        Napier.d("SyncRepo: ${Person::class.simpleName} DONE - Received ${_result.received} / Sent ${_result.sent}")
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }
}
