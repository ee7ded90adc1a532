package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.ScheduledCheck
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    // Pulls new rows from the master, acknowledges them, pushes unsent local rows
    // to the server and records a summary result.
    suspend fun _syncScheduledCheck(): SyncResult {
        val syncTableId = 173
        // Built from the runtime class name, so "UmAppDatabase_Repo" gives "UmAppDatabaseSyncDao",
        // the DAO path segment used in both server URLs.
        val daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
        val entityName = ScheduledCheck::class.simpleName
        Napier.d("SyncRepo: start sync of ${ScheduledCheck::class.simpleName} ")
        val newEntities = _UmAppDatabaseSyncDao._findMasterUnsentScheduledCheck()
        if(newEntities.isNotEmpty()) {
            // Rows are stored locally before the ack is posted, so the server is told only about
            // rows already saved.
            _syncDao._replaceScheduledCheck(newEntities)
            //Send ack
            val _entityAcks = newEntities.toEntityAck(true)
            Napier.d("DAONAME=${daoName} / ${this::class.simpleName}")

            httpClient.postEntityAck(_entityAcks, endpoint, "${dbPath}/${daoName}/_ack${ScheduledCheck::class.simpleName}Received", this)
        }
        // Takes at most 100 rows from offset 0; any further unsent rows wait for a later sync
        // call.
        val localUnsentEntities = _syncDao._findLocalUnsentScheduledCheck(0, 100)
        if(localUnsentEntities.isNotEmpty()) {
        httpClient.post<Unit> {
            url {
                // Point the request at this DAO's endpoint on the server
                takeFrom(endpoint)
                encodedPath = "${encodedPath}${dbPath}/${daoName}/_replace${entityName}"
            }
            dbVersionHeader(db)
            body = defaultSerializer().write(localUnsentEntities, ContentType.Application.Json.withUtf8Charset())
        }
        // Rows are marked as tracked only after the POST returns, so rows from a failed upload are
        // picked up again next time.
        val syncableEntityInfo = localUnsentEntities.toSyncableTrk(false)
        _syncDao._replaceScheduledCheck_trk(syncableEntityInfo)
        }
        // Counts cover this pass only, so sent is never more than 100.
        val result = SyncResult(tableId = syncTableId, status = 2, sent = localUnsentEntities.size, received = newEntities.size)
        Napier.d("SyncRepo: ${ScheduledCheck::class.simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
        syncHelperEntitiesDao.insertSyncResult(result)
        return result
    }

}
