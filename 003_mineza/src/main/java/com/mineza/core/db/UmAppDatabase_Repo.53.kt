package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.Report
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo(
    )
    :
    UmAppDatabase(),
    DoorDatabaseSyncRepository {

        /**
         * Syncs the Report table: stores and acknowledges entities received from the master,
         * then sends local unsent entities and records what was sent.
         */
        internal suspend fun `_syncReport`() : SyncResult {
            val _tableId = 101
            val _receiveDao = get_syncDao()
            val _sendDao = get_syncDao()
            // For UmAppDatabase_Repo this gives "UmAppDatabase", so the DAO path segment becomes
            // "UmAppDatabaseSyncDao".
            val _dbName = this::class.simpleName?.removeSuffix("_Repo")
            val _daoName = "${_dbName}SyncDao"
            val _entityName = Report::class.simpleName
            Napier.d("SyncRepo: start sync of ${Report::class.simpleName} ")

            val _newEntities = get_UmAppDatabaseSyncDao()._findMasterUnsentReport(clientId)
            // An empty batch sends no ack request.
            if(_newEntities.isNotEmpty()) {
                _receiveDao._replaceReport(_newEntities)
                val _entityAcks = _newEntities.toEntityAck(true)
                Napier.d("DAONAME=$_daoName / ${this::class.simpleName}")
                // The ack is posted only after the local replace returns, so if storing fails
                // nothing is acknowledged and the same rows stay unsent on the master.
                httpClient.postEntityAck(_entityAcks, endpoint,
                        "$dbPath/$_daoName/_ack${Report::class.simpleName}Received", this)
            }

            val _localUnsentEntities = get_syncDao()._findLocalUnsentReport(0, 100)
            if(_localUnsentEntities.isNotEmpty()) {
                httpClient.post<Unit> {
                    url {
                        takeFrom(endpoint)
                        // Appends to the endpoint's own encoded path so any base path it carries
                        // is kept.
                        encodedPath = "$encodedPath$dbPath/$_daoName/_replace$_entityName"
                    }
                    dbVersionHeader(db)
                    body = defaultSerializer().write(_localUnsentEntities,
                            ContentType.Application.Json.withUtf8Charset())
                }
                // Rows are marked as sent only after the POST returns without throwing, so a
                // failed upload leaves them unsent for the next sync.
                _sendDao._replaceReport_trk(_localUnsentEntities.toSyncableTrk(false))
            }

            val _syncResult = SyncResult(tableId = _tableId, status = 2,
                    sent = _localUnsentEntities.size, received = _newEntities.size)
            Napier.d("SyncRepo: ${Report::class.simpleName} DONE - Received ${_syncResult.received} / Sent ${_syncResult.sent}")
            getSyncHelperEntitiesDao().insertSyncResult(_syncResult)
            return _syncResult
        }

}
