package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.Role
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    /**
     * Synchronises the Role entity: unsent master rows are stored locally and acknowledged,
     * then local unsent rows are posted to the server and marked as sent.
     */
    suspend fun _syncRole(): SyncResult {
        val repo = _UmAppDatabaseSyncDao
        val dao = _syncDao
        // The class name decides the server path: UmAppDatabase_Repo gives dbName "UmAppDatabase",
        // so daoName is "UmAppDatabaseSyncDao" and the ack path ends
        // "/UmAppDatabaseSyncDao/_ackRoleReceived".
        val dbName = this::class.simpleName?.removeSuffix("_Repo")
        val daoName = "${dbName}SyncDao"
        val entityName = Role::class.simpleName
        Napier.d("SyncRepo: start sync of ${Role::class.simpleName} ")
        val newEntities = repo._findMasterUnsentRole()
        if (newEntities.isNotEmpty()) {
            // Rows are stored locally before the ack is posted, so the server only hears of
            // receipt for rows already saved.
            dao._replaceRole(newEntities)
            val entityAcks = newEntities.toEntityAck(true)
            Napier.d("DAONAME=${daoName} / ${this::class.simpleName}")
            httpClient.postEntityAck(entityAcks,endpoint,
                    "${dbPath}/${daoName}/_ack${Role::class.simpleName}Received", this)
        }
        val localUnsentEntities = _syncDao._findLocalUnsentRole(0,100)
        if (localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    encodedPath = "${encodedPath}${dbPath}/${daoName}/_replace${entityName}"
                }
                dbVersionHeader(db)
                val serializer = defaultSerializer()
                body = serializer.write(localUnsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Runs only after the post returns; if the post throws, the rows are not marked as
            // sent and are picked up again next sync.
            val ackEntities = localUnsentEntities.toSyncableTrk(false)
            dao._replaceRole_trk(ackEntities)
        }
        val sentCount = localUnsentEntities.size
        val receivedCount = newEntities.size
        val updateResult = SyncResult(tableId = 45, status = 2, sent = sentCount, received = receivedCount)
        Napier.d(
            "SyncRepo: ${Role::class.simpleName} DONE - Received ${updateResult.received} / " +
                    "Sent ${updateResult.sent}"
        )
        // A result is recorded even when both lists were empty, with zero counts.
        syncHelperEntitiesDao.insertSyncResult(updateResult)
        return updateResult
    }

}
