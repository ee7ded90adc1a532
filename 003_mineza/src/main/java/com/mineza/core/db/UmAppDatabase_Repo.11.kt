package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.Holiday
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo: UmAppDatabase(), DoorDatabaseSyncRepository {
	// Sync of Holiday entities: receives and acknowledges remote rows, sends unsent local rows,
	// then stores the sync result.
	@Suppress("UNCHECKED_CAST")
	suspend fun _syncHoliday(): SyncResult {
        val tableId = 99
        // The class name with "_Repo" removed gives the server DAO path segment, e.g.
        // "UmAppDatabase_Repo" becomes "UmAppDatabaseSyncDao".
        val daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
        val entityName = Holiday::class.simpleName
        Napier.d("SyncRepo: start sync of ${Holiday::class.simpleName} ")
        val _newEntities = _UmAppDatabaseSyncDao._findMasterUnsentHoliday()
        if(_newEntities.isNotEmpty()) {
            // Received rows are stored locally before the ack is posted, so they are only
            // acknowledged once saved.
            _syncDao._replaceHoliday(_newEntities)
            val _acks = _newEntities.toEntityAck(true)
            Napier.d("DAONAME=" + daoName + " / " + this::class.simpleName)
            httpClient.postEntityAck(_acks, endpoint,
            "${dbPath}/${daoName}/_ack${Holiday::class.simpleName}Received", this)
        }
        val _unsentEntities = _syncDao._findLocalUnsentHoliday(0,100)
        if(_unsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // This appends to the endpoint's existing path, so a base path prefix is kept.
                    encodedPath = "${encodedPath}${dbPath}/${daoName}/_replace${entityName}"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_unsentEntities,
                    ContentType.Application.Json.withUtf8Charset())
            }
            // Rows are marked as sent only after the post returns; if it throws, this step is
            // skipped.
            _syncDao._replaceHoliday_trk(_unsentEntities.toSyncableTrk(false))
        }
		val _syncResult = SyncResult(tableId = tableId, status = 2, received = _newEntities.size, sent = _unsentEntities.size)
        Napier.d("SyncRepo: ${Holiday::class.simpleName} DONE - Received ${_syncResult.received} / Sent ${_syncResult.sent}")
        // A result is stored even when nothing was received or sent.
        syncHelperEntitiesDao.insertSyncResult(_syncResult)
        return _syncResult
	}
}
