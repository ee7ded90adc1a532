package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.CustomField
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    /**
     * Fetches unsent CustomField entities from the master, stores them locally and acknowledges
     * them, then sends local unsent entities to the master and records the sync result.
     */
    suspend fun _syncCustomField(): SyncResult {
        // Table id of CustomField
        val tableId = 56
        val _syncDao_Repo = _UmAppDatabaseSyncDao
        val masterDao = _syncDao
        val localDao = _syncDao
        // Strips the "_Repo" suffix so that the DAO name in the URL matches the database class.
        val dbName = this::class.simpleName?.removeSuffix("_Repo")
        val daoName = "${dbName}SyncDao"
        val entityName = CustomField::class.simpleName
        Napier.d("SyncRepo: start sync of ${CustomField::class.simpleName} ")

        val newEntities = _syncDao_Repo._findMasterUnsentCustomField()
        if (newEntities.isNotEmpty()) {
            // Rows are stored locally before the ack is posted, so the master is only told of rows
            // already saved here.
            masterDao._replaceCustomField(newEntities)
            val entityAcks = newEntities.toEntityAck(true)
            Napier.d("DAONAME=$daoName / ${this::class.simpleName}")
            httpClient.postEntityAck(entityAcks, endpoint,
                    "$dbPath/$daoName/_ack${CustomField::class.simpleName}Received", this)
        }

        // Sends at most 100 rows per call. Any further unsent rows wait for a later sync.
        val localUnsentEntities = _syncDao._findLocalUnsentCustomField(0, 100)
        if (localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Appends to the endpoint's own path rather than replacing it.
                    encodedPath = "$encodedPath$dbPath/$daoName/_replace$entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(localUnsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Runs only after the post returns, so rows are marked as sent only once the master
            // has taken them. If the post throws, they stay unsent and go out again on the next
            // sync.
            localDao._replaceCustomField_trk(localUnsentEntities.toSyncableTrk(false))
        }

        val result = SyncResult(tableId = tableId, status = 2, sent = localUnsentEntities.size,
                received = newEntities.size)
        Napier.d("SyncRepo: ${CustomField::class.simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
        syncHelperEntitiesDao.insertSyncResult(result)
        return result
    }

}
