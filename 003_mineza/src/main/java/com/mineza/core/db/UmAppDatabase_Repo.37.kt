package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo: UmAppDatabase(), DoorDatabaseSyncRepository {

    // Pulls StatementEntity rows from the master and pushes local unsent rows, then records the result
    suspend fun _syncStatementEntity(): SyncResult {
        val entityTypeId = 60
        val _syncDao = _syncDao
        // Gives the remote DAO name, e.g. class name UmAppDatabase_Repo becomes
        // UmAppDatabaseSyncDao.
        val tableName = "${this::class.simpleName?.removeSuffix("_Repo")}SyncDao"
        val entityName = StatementEntity::class.simpleName

        Napier.d("SyncRepo: start sync of ${StatementEntity::class.simpleName} ")

        //1. Fetch entities the master has not yet sent to this client
        val masterChangesToSend = _UmAppDatabaseSyncDao._findMasterUnsentStatementEntity(clientId)

        //2. Save them locally and acknowledge receipt to the server
        if(masterChangesToSend.isNotEmpty()){
            // Rows are saved locally before the ack is posted, so if saving throws, nothing is
            // acknowledged.
            _syncDao._replaceStatementEntity(masterChangesToSend)
            val acks  = masterChangesToSend.toEntityAck(true)
            Napier.d("DAONAME=$tableName / ${this::class.simpleName}")
            httpClient.postEntityAck(acks, endpoint, "$dbPath/${tableName}/_ack${StatementEntity::class.simpleName}Received", this@UmAppDatabase_Repo)

        }

        //3. Find local changes unsent (up to maximum)
        val limit = 100
        // At most 100 rows go per call; the rest wait for a later sync.
        val entitiesToSendToServer = _syncDao._findLocalUnsentStatementEntity(0, limit)

        //4. Send them to the server and record them as sent in the tracker table
        if(entitiesToSendToServer.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Appends to the endpoint's existing path rather than replacing it.
                    encodedPath = "$encodedPath$dbPath/${tableName}/_upsertList${entityName}"
                }
                dbVersionHeader(db)
                body =
                        defaultSerializer().write(entitiesToSendToServer, ContentType.Application.Json.withUtf8Charset())
            }

            // Rows are marked as sent only after the post returns; if it throws, they stay unsent.
            _syncDao._replaceStatementEntity_trk(entitiesToSendToServer.toSyncableTrk(false))
        }

        // Counts reflect only this call's batches.
        val result = SyncResult(tableId = entityTypeId, status = 2,
                sent = entitiesToSendToServer.size, received = masterChangesToSend.size)
        Napier.d("SyncRepo: ${StatementEntity::class.simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
        syncHelperEntitiesDao.insertSyncResult(result)
        return result

    }

}
