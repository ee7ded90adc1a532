package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    // Pulls unsent master changes and acknowledges them, then pushes locally unsent
    // changes, marks them as sent and stores the sync result.
    suspend fun _syncClazzLogAttendanceRecord(): SyncResult {
        val syncDao = _syncDao
        // For example, "UmAppDatabase_Repo" gives "UmAppDatabaseSyncDao", which is used in both
        // the ack and replace paths.
        val dbName = this::class.simpleName?.removeSuffix("_Repo")
        val daoName= "${dbName}SyncDao"
        val entityName = ClazzLogAttendanceRecord::class.simpleName
        Napier.d("SyncRepo: start sync of ${ClazzLogAttendanceRecord::class.simpleName} ")

        val masterChanges = _UmAppDatabaseSyncDao.`_findMasterUnsentClazzLogAttendanceRecord`(clientId)

        if(masterChanges.isNotEmpty()) {
            // The master rows are written locally before the ack is posted. If the ack fails, the
            // rows are already stored.
            syncDao._replaceClazzLogAttendanceRecord(masterChanges)

            val ack = masterChanges.toEntityAck(true)
            Napier.d("DAONAME=${daoName} / ${this::class.simpleName}")
            httpClient.postEntityAck(ack, endpoint,
                    "${dbPath}/$daoName/_ack${ClazzLogAttendanceRecord::class.simpleName}Received", this)
        }

        val localChanges = _syncDao._findLocalUnsentClazzLogAttendanceRecord(0, 100)

        if(localChanges.isNotEmpty()) {

            httpClient.post<Unit>{
                url {
                    takeFrom(endpoint)
                    // This appends to the endpoint's existing path rather than replacing it.
                    encodedPath = "$encodedPath$dbPath/$daoName/_replace$entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(localChanges,
                        ContentType.Application.Json.withUtf8Charset())
            }

            // Runs only after the POST returns without throwing. If the upload fails, nothing is
            // marked and no result is stored.
            syncDao._replaceClazzLogAttendanceRecord_trk(localChanges.toSyncableTrk(false))
        }

        // The counts cover this run only.
        val syncResult = SyncResult(tableId = 15, status = 2, sent = localChanges.size,
                received = masterChanges.size)
        Napier.d("SyncRepo: ${ClazzLogAttendanceRecord::class.simpleName} DONE - Received ${syncResult.received} / Sent ${syncResult.sent}")
        syncHelperEntitiesDao.insertSyncResult(syncResult)
        return syncResult
    }
}
