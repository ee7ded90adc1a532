package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.AuditLog
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

// Sync routine for audit log entries: it fetches and acknowledges entries from
// the master, sends local unsent entries, and records the outcome of the run.
class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    companion object 

    internal suspend fun _syncAuditLog(): SyncResult {
		val tableId = 53
		val syncDao_repo = _UmAppDatabaseSyncDao
        val syncDaoGen = _syncDao
        //Step: 1 Fetch entities not yet sent by the master, store them locally and acknowledge them
        val daoName = this::class.simpleName?.removeSuffix("_Repo")+"SyncDao"
        Napier.d("SyncRepo: start sync of ${AuditLog::class.simpleName} ")
        val _findUnsentResult = syncDao_repo._findMasterUnsentAuditLog()
        if(_findUnsentResult.isNotEmpty()) {
            syncDaoGen._replaceAuditLog(_findUnsentResult)
            val _ack = _findUnsentResult.toEntityAck(true)
            Napier.d("DAONAME=${daoName} / ${this::class.simpleName}" )
            // The ack is posted only after the entries are stored locally, so if storing throws,
            // nothing is acknowledged.
            httpClient.postEntityAck(_ack, endpoint, "${dbPath}/${daoName}/_ack${AuditLog::class.simpleName}Received", this)
        }
        //Step: 2 Send local unsent entities and record them in the tracker table
        val _received = syncDaoGen._findLocalUnsentAuditLog(0, 100)
        if (_received.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // This appends to the endpoint's own path rather than replacing it.
                    encodedPath = "${encodedPath}${dbPath}/${daoName}/_replace${AuditLog::class.simpleName}"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_received,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // The entries are marked in the tracker only after the post returns, so a failed
            // upload leaves them to be found by the next run.
            val _cleanReceived = _received.toSyncableTrk(false)
            syncDaoGen._replaceAuditLog_trk(_cleanReceived)
        }else{
            //nothing to upload
        }
        //Step: 3 Record the outcome of this sync run
        val daoSyncResult = SyncResult(0, tableId,
                2,
                sent = _received.size,
                received = _findUnsentResult.size)
        Napier.d("SyncRepo: ${AuditLog::class.simpleName} DONE - Received ${daoSyncResult.received} / Sent ${daoSyncResult.sent}")
        syncHelperEntitiesDao.insertSyncResult(daoSyncResult)
        return daoSyncResult
	}
}
