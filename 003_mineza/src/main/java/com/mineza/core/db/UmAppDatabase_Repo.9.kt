package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.DateRange
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

@Suppress("REDUNDANT_PROJECTION", "UNCHECKED_CAST", "LocalVariableName", "CAST_NEVER_SUCCEEDS",
    "REMOVAL_OF_CHECKED_CAST_WARNING", "UNUSED_VARIABLE", "LocalVariableName")
class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    // Pulls DateRange entities from the master, acknowledges them, then pushes local unsent ones.
    suspend fun _syncDateRange(): SyncResult {
        var _retval: SyncResult? = null
        var receivedCount = 0
        var sentCount = 0
        val __tableId = 17
        val _uDao = this@UmAppDatabase_Repo._UmAppDatabaseSyncDao
        val _syncDao = this@UmAppDatabase_Repo._syncDao
        // For this class the result is "UmAppDatabase", giving daoName "UmAppDatabaseSyncDao".
        val repoClassName = this::class.simpleName
                ?.removeSuffix("_Repo")
        val daoName = repoClassName + "SyncDao"
        val simpleName = DateRange::class.simpleName
        Napier.d("SyncRepo: start sync of ${simpleName} ")
        val _newEntities = _uDao._findMasterUnsentDateRange()
        if(_newEntities.isNotEmpty()) {
            receivedCount += _newEntities.size
            // Received rows are stored locally before the ack is posted, so the master is told of
            // receipt only once they are saved.
            _syncDao._replaceDateRange(_newEntities)
            val _acks = _newEntities.toEntityAck(true)
            Napier.d("DAONAME=" + daoName + " / " + this@UmAppDatabase_Repo::class.simpleName)
            httpClient.postEntityAck(_acks, endpoint, "${dbPath}/$daoName/_ack${DateRange::class.simpleName}Received",
                    this@UmAppDatabase_Repo)
        }

        // At most 100 local rows are pushed per call; any beyond that wait for a later sync.
        val _outgoingEntities = _syncDao._findLocalUnsentDateRange(0, 100)
        if(_outgoingEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Appends to the endpoint's own path rather than replacing it.
                    encodedPath = "${encodedPath}${dbPath}/$daoName/_replace${simpleName}"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_outgoingEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }
            sentCount += _outgoingEntities.size
            // Tracking is written only after the POST returns; if it throws, nothing is recorded
            // and the same rows are found again next run.
            _syncDao._replaceDateRange_trk(_outgoingEntities.toSyncableTrk(false))
        }

        _retval = SyncResult(entityType = __tableId, status = 2, received = receivedCount,
                sent = sentCount)
        Napier.d("SyncRepo: ${DateRange::class.simpleName} DONE - Received ${_retval.received} / Sent ${_retval.sent}")
        syncHelperEntitiesDao.insertSyncResult(_retval)
        return _retval!!
    }

}
