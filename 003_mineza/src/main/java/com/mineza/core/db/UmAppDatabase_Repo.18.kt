package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    suspend fun _syncClazz(): SyncResult {
        val _entityTypeId = 6
        val _dao = _UmAppDatabaseSyncDao
        // For example "UmAppDatabase_Repo" gives "UmAppDatabase", so the path segment becomes
        // "UmAppDatabaseSyncDao".
        val _dbName = this::class.simpleName?.removeSuffix("_Repo")
        val _daoName = "${_dbName}SyncDao"
        val _entitySimpleName = Clazz::class.simpleName
        Napier.d("SyncRepo: start sync of ${Clazz::class.simpleName} ")
        val _newEntities = _dao._findMasterUnsentClazz(clientId)

        if(_newEntities.isNotEmpty()){
            // Rows are stored locally before the ack is posted, so a failure here throws before
            // the server is told they arrived.
            _syncDao._replaceClazz(_newEntities)

            val _entityAcks = _newEntities.toEntityAck(true)
            Napier.d("DAONAME=${_daoName} / ${this::class.simpleName}")
            httpClient.postEntityAck(_entityAcks, endpoint, "$dbPath/$_daoName/_ack${Clazz::class.simpleName}Received", this)
        }

        // Takes at most 100 rows from offset 0; any beyond that stay unsent until a later call.
        val _localUnsentEntities = _syncDao._findLocalUnsentClazz(0, 100)

        if(_localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                // Send the unsent rows to this entity's endpoint on the server
                url {
                    takeFrom(endpoint)
                    encodedPath = "$encodedPath$dbPath/$_daoName/_replace$_entitySimpleName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_localUnsentEntities,
                    ContentType.Application.Json.withUtf8Charset())
            }

            // Tracker rows are written only after the post returns without throwing, so a failed
            // upload leaves these rows unsent for a later call.
            val _entityAcks = _localUnsentEntities.toSyncableTrk(false)
            _syncDao._replaceClazz_trk(_entityAcks)
        }


        val _syncResult = SyncResult(
            tableId = _entityTypeId, status = 2, sent = _localUnsentEntities.size,
            received = _newEntities.size)
        Napier.d("SyncRepo: ${Clazz::class.simpleName} DONE - Received ${_syncResult.received} / Sent ${_syncResult.sent}")
        syncHelperEntitiesDao.insertSyncResult(_syncResult)
        return _syncResult
    }

}
