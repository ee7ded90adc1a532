package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.ContentCategory
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

// Sync routine for ContentCategory entities: pulls unsent master rows, acknowledges them,
// sends unsent local rows, and records the sync result.
@Suppress("FunctionName")
class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    internal suspend fun _syncContentCategory(): SyncResult {
        val tableId = 1
            val _syncRepo = _UmAppDatabaseSyncDao
            // With this class named UmAppDatabase_Repo, this gives "UmAppDatabaseSyncDao", the DAO
            // segment of both server paths.
            val _daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
            val _entityName = ContentCategory::class.simpleName
            Napier.d("SyncRepo: start sync of ${ContentCategory::class.simpleName} ")
            
            val _newItems = _syncRepo._findMasterUnsentContentCategory()
            if(_newItems.isNotEmpty()) {
                // Received rows are stored locally before the acknowledgement is posted, so rows
                // are never acknowledged before they are saved.
                _syncDao._replaceContentCategory(_newItems)

                // Acknowledgements are only posted when new rows were received
                val _ack = _newItems.toEntityAck(true)
                Napier.d("DAONAME=${_daoName} / ${this::class.simpleName}")
                // For example "<dbPath>/UmAppDatabaseSyncDao/_ackContentCategoryReceived".
                val _ackPath = "${dbPath}/${_daoName}/_ack${ContentCategory::class.simpleName}Received"
                httpClient.postEntityAck(_ack, endpoint,_ackPath, this)
            }

            val _locallyUnsent = _syncDao._findLocalUnsentContentCategory(0, 100)
            if(_locallyUnsent.isNotEmpty()) {
                
                httpClient.post<Unit> {
                    url {
                        takeFrom(this@UmAppDatabase_Repo.endpoint)
                        // Appends to the endpoint's own encoded path, so any base path in the
                        // endpoint is kept.
                        encodedPath = "${encodedPath}${this@UmAppDatabase_Repo.dbPath}/${_daoName}/_replace${_entityName}"
                    }
                    dbVersionHeader(this@UmAppDatabase_Repo.db)
                    body = defaultSerializer().write(_locallyUnsent,
                        ContentType.Application.Json.withUtf8Charset())
                }

                val _trkUnsent = _locallyUnsent.toSyncableTrk(false)

                // Tracker rows are written only after the POST returns without throwing, so a
                // failed send leaves them unwritten.
                _syncDao._replaceContentCategory_trk(_trkUnsent)
            }

            // The result is stored even when both counts are zero.
            val _result = SyncResult(tableId = tableId, status = 2, sent = _locallyUnsent.size,
                received = _newItems.size)
            Napier.d("SyncRepo: ${ContentCategory::class.simpleName} DONE - Received ${_result.received} / Sent ${_result.sent}")
            syncHelperEntitiesDao.insertSyncResult(_result)
            return _result
    }
    companion object {
    }
}
