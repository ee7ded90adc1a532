package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

// This part of the class UmAppDatabase_Repo holds the school sync routine, which
// sends acknowledgements, uploads unsent schools and records the result.
// Members used here but declared in other parts of the class:
//   fun getEndpoint(): String
//   fun getDbPath(): String
//   fun getHttpClient(): HttpClient
//   fun get_syncDao(): UmAppDatabaseSyncDao
//   fun getSyncHelperEntitiesDao(): ISyncHelperEntitiesDao
//   fun getClientId(): Int
//   fun get_UmAppDatabaseSyncDao(): UmAppDatabaseSyncDao_Repo
//   fun getDb(): UmAppDatabase
class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    internal suspend fun _syncSchool(): SyncResult {
        val tableId = 164
        val dao = _syncDao
        // The class name minus "_Repo" builds the path segment, so this class gives
        // "UmAppDatabaseSyncDao".
        val dbName = this::class.simpleName?.removeSuffix("_Repo")
        val daoName = "${dbName}SyncDao"
        val entityName = School::class.simpleName
        Napier.d("SyncRepo: start sync of " + School::class.simpleName + " ")
        // fetch the entities the master has not yet sent to this client, store them and acknowledge them

        val newEntities = _UmAppDatabaseSyncDao._findMasterUnsentSchool(clientId)
        if(newEntities.isNotEmpty()) {
            // The entities are stored locally before the acknowledgement is posted, so a failed
            // store sends no acknowledgement.
            dao._replaceSchool(newEntities)

            val entityAcks = newEntities.toEntityAck(true)
            Napier.d("DAONAME=" + daoName + " / " + this::class.simpleName)
            httpClient.postEntityAck(entityAcks, endpoint,
                    dbPath + "/" + daoName + "/_ack" + School::class.simpleName + "Received", this)
        }

        // Send any unsent local entities to the server
        val localUnsentEntities = _syncDao._findLocalUnsentSchool(0, 100)
        if(localUnsentEntities.isNotEmpty()) {
            // The upload goes out before the tracker rows are written. If the post throws, no
            // tracker rows are written and the same entities come back as unsent on the next run.
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // This appends to the endpoint's own encoded path rather than replacing it, so
                    // any path prefix in the endpoint is kept.
                    encodedPath = "$encodedPath$dbPath/$daoName/_replace$entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(localUnsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }

            val syncTrkUploaded = localUnsentEntities.toSyncableTrk(false)
            dao._replaceSchool_trk(syncTrkUploaded)
        }

        val syncResult = SyncResult(0, tableId, 2,
                    sent = localUnsentEntities.size, received = newEntities.size)
        Napier.d("SyncRepo: ${School::class.simpleName} DONE - Received ${syncResult.received} / Sent ${syncResult.sent}")
        // A result is recorded even when both lists are empty, with zero sent and zero received.
        syncHelperEntitiesDao.insertSyncResult(syncResult)
        return syncResult
    }

}
