package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.VerbEntity
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    /**
     * Stores the VerbEntity rows the master has not yet delivered and acknowledges them,
     * then sends the local unsent rows to the endpoint and records the sync result.
     */
    suspend fun _syncVerbEntity(): SyncResult {
        val tableId = 62
        val dao = _syncDao
        // "UmAppDatabase_Repo" gives "UmAppDatabase", so daoName is "UmAppDatabaseSyncDao".
        val dbName = this::class.simpleName?.removeSuffix("_Repo")
        val daoName = "${dbName}SyncDao"
        val entityName = VerbEntity::class.simpleName
        Napier.d("SyncRepo: start sync of ${VerbEntity::class.simpleName} ")
        val newEntities = _UmAppDatabaseSyncDao._findMasterUnsentVerbEntity()
        if(newEntities.isNotEmpty()) {
            // Rows are stored locally before the ack is posted, so a failed write never tells the
            // master they arrived.
            dao._replaceVerbEntity(newEntities)
            val entityAcks = newEntities.toEntityAck(true)
            Napier.d("DAONAME=${daoName} / ${this::class.simpleName}")
            httpClient.postEntityAck(entityAcks, endpoint, "$dbPath/${daoName}/_ack${VerbEntity::class.simpleName}Received", this)
        }
        // At most 100 rows per call, starting at offset 0; any remainder waits for a later sync.
        val localUnsentEntities = _syncDao._findLocalUnsentVerbEntity(0, 100)
        if(localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Appended to the endpoint's own path, e.g.
                    // ".../UmAppDatabaseSyncDao/_replaceVerbEntity".
                    encodedPath = "$encodedPath$dbPath/${daoName}/_replace$entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(localUnsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Reached only if the post returns without throwing; otherwise these rows stay
            // unrecorded and are picked up again next sync.
            dao._replaceVerbEntity_trk(localUnsentEntities.toSyncableTrk(false))
        }
        val syncResult = SyncResult(tableId = tableId, status = 2, sent = localUnsentEntities.size,
                received = newEntities.size)
        Napier.d("SyncRepo: ${VerbEntity::class.simpleName} DONE - Received ${syncResult.received} / Sent ${syncResult.sent}")
        syncHelperEntitiesDao.insertSyncResult(syncResult)
        return syncResult
    }
}
