package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo: UmAppDatabase(), DoorDatabaseSyncRepository {

    suspend fun _syncClazzWorkQuestionResponse(): SyncResult {
        val tableId = 209
        val syncDao = _syncDao
        // For example, "UmAppDatabase_Repo" becomes "UmAppDatabaseSyncDao".
        val daoName = "${this::class.simpleName?.removeSuffix("_Repo")}SyncDao"
        val entityName = ClazzWorkQuestionResponse::class.simpleName
        Napier.d("SyncRepo: start sync of ${ClazzWorkQuestionResponse::class.simpleName} ")

        val receivedEntities = _UmAppDatabaseSyncDao._findMasterUnsentClazzWorkQuestionResponse(clientId)

        if(receivedEntities.isNotEmpty()) {
            // Received rows are stored locally before the ack is posted, so the server is never
            // told of rows that were not written.
            syncDao._replaceClazzWorkQuestionResponse(receivedEntities)
            val entityAcks = receivedEntities.toEntityAck(true)
            Napier.d("DAONAME=$daoName / ${this::class.simpleName}")
            httpClient.postEntityAck(entityAcks, endpoint, "$dbPath/$daoName/_ack${ClazzWorkQuestionResponse::class.simpleName}Received", this)
        }

        // At most 100 rows are sent per call (offset 0, limit 100), and any remainder waits for a
        // later call.
        val localUnsentEntities = _syncDao._findLocalUnsentClazzWorkQuestionResponse(0, 100)
        if(localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Appends to the endpoint's existing path instead of replacing it.
                    encodedPath = "$encodedPath$dbPath/$daoName/_replace$entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(localUnsentEntities,
                    ContentType.Application.Json.withUtf8Charset())
            }
            // The tracker rows are written only after the POST returns. If the POST throws,
            // nothing is marked, so the same rows are picked up again on the next call.
            _syncDao._replaceClazzWorkQuestionResponse_trk(localUnsentEntities.toSyncableTrk(false))
        }
        val syncResult = SyncResult(0, tableId, 2, sent = localUnsentEntities.size, received = receivedEntities.size)
        Napier.d("SyncRepo: ${ClazzWorkQuestionResponse::class.simpleName} DONE - Received ${syncResult.received} / Sent ${syncResult.sent}")
        syncHelperEntitiesDao.insertSyncResult(syncResult)
        return syncResult
    }

}
