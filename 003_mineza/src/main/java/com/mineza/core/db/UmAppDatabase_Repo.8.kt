package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.Schedule
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk

import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo: UmAppDatabase(), DoorDatabaseSyncRepository {
    internal suspend fun _syncSchedule(): SyncResult {
        val tableId = 21
        val _syncDao = this._syncDao
        val _dao = this
        val _dbNameSanitized = _dao::class.simpleName?.removeSuffix("_Repo")
        val _daosName = "${_dbNameSanitized}SyncDao"
        val _entityName = Schedule::class.simpleName
        Napier.d("SyncRepo: start sync of ${Schedule::class.simpleName} ")
        val _eTag = _UmAppDatabaseSyncDao._findMasterUnsentSchedule(clientId)
        if(_eTag.isNotEmpty()) {
            // Received rows are stored locally before the acknowledgement is posted, so a failed
            // local write never acknowledges rows this client does not hold.
            _syncDao._replaceSchedule(_eTag)
            val _entityAcks = _eTag.toEntityAck(true)
            Napier.d("DAONAME=$_daosName / " + this::class.simpleName)
            httpClient.postEntityAck(_entityAcks, endpoint, "$dbPath/$_daosName/_ack${Schedule::class.simpleName}Received", this)
        }
        val _locallyChangedItems = this._syncDao._findLocalUnsentSchedule(0, 100)
        if(_locallyChangedItems.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    encodedPath = "$encodedPath$dbPath/$_daosName/put$_entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_locallyChangedItems,
                    ContentType.Application.Json.withUtf8Charset())
            }
            val _trkEntities = _locallyChangedItems.toSyncableTrk(false)
            // The tracker rows are written only after the post returns, so if the post throws,
            // these items stay unsent and are picked up again on the next sync.
            _syncDao._replaceSchedule_trk(_trkEntities)
        }
        // The last two arguments are the sent and received counts. For example, 3 local changes
        // pushed and 5 rows received log "Received 5 / Sent 3".
        val _result = SyncResult(0, tableId, 2, 0, 0, 0, 0, _locallyChangedItems.size, _eTag.size)
        Napier.d("SyncRepo: ${Schedule::class.simpleName} DONE - Received ${_result.received} " + "/ Sent ${_result.sent}")
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }

}
