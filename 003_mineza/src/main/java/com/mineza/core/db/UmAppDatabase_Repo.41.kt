package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.StateContentEntity
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    // Stores the entities the master has waiting for this node and acknowledges them, then
    // sends up to 100 locally changed entities and records the outcome as a SyncResult.
    suspend fun _syncStateContentEntity(): SyncResult {
        val syncDaoAbstract = this._UmAppDatabaseSyncDao
        val _dao = this._syncDao
        // For this class the name is "UmAppDatabase_Repo", so daoName becomes
        // "UmAppDatabaseSyncDao" and both URLs start "${dbPath}/UmAppDatabaseSyncDao/".
        val daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
        val entityName = StateContentEntity::class.simpleName
        Napier.d("SyncRepo: start sync of $entityName ")
        val newEntities = syncDaoAbstract._findMasterUnsentStateContentEntity()
        if (newEntities.isNotEmpty()) {
            // The entities are stored before the ack is posted, so the master is never told they
            // arrived unless they are already saved here.
            _dao._replaceStateContentEntity(newEntities)
            val entityAcks = newEntities.toEntityAck(true)
            Napier.d("DAONAME=$daoName / ${this::class.simpleName}")
            httpClient.postEntityAck(entityAcks, endpoint,
                "${dbPath}/${daoName}/_ack${entityName}Received", this)
        }

        // One call sends at most 100 entities; any beyond that stay unsent until a later call.
        var localUnsentEntities = _dao._findLocalUnsentStateContentEntity(0, 100)
        if (localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom("${endpoint}${dbPath}/${daoName}/$entityName")
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(localUnsentEntities,
                    ContentType.Application.Json.withUtf8Charset())
            }
            // Tracking rows are written only after the post returns without throwing, so a failed
            // upload leaves these entities unsent for the next call.
            _dao._replaceStateContentEntity_trk(localUnsentEntities.toSyncableTrk(false))
        }

        val result = SyncResult(tableId = 72,
            status = 2,
            received = newEntities.size,
            sent = localUnsentEntities.size)

        Napier.d("SyncRepo: $entityName DONE - Received ${result.received} / Sent ${result.sent}")
        syncHelperEntitiesDao.insertSyncResult(result)

        return result
    }

}
