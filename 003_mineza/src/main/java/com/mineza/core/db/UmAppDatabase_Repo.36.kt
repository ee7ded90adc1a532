package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.XObjectEntity
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.HttpClient
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo(
        override val db: UmAppDatabase,
        override val httpClient: HttpClient,
        override val endpoint: String,
        override val dbPath: String
) : UmAppDatabase() , DoorDatabaseSyncRepository  {

    // Stores and acknowledges XObjectEntity rows not yet sent from the master, then sends
    // local unsent rows to the server and records their trackers and the sync result.
    internal suspend fun _syncXObjectEntity(): SyncResult {
        val tableId = 64
        val _syncDaoRepo = _UmAppDatabaseSyncDao
        val _syncDao = this._syncDao
        // For example, "UmAppDatabase_Repo" becomes "UmAppDatabaseSyncDao", which forms part of
        // each request path.
        val daoName =  this::class.simpleName?.removeSuffix("_Repo") +"SyncDao"
        val tableName =  XObjectEntity::class.simpleName
        Napier.d("SyncRepo: start sync of ${XObjectEntity::class.simpleName} ")

            val _newNodeEntities = _syncDaoRepo._findMasterUnsentXObjectEntity()

            if(_newNodeEntities.isNotEmpty()) {
                // Rows are saved locally before the ack is posted, so the server is only told they
                // were received once they are stored.
                _syncDao._replaceXObjectEntity(_newNodeEntities)
                val _ackList = _newNodeEntities.toEntityAck(true)
                Napier.d("DAONAME=" + daoName + " / " + this::class.simpleName)
                httpClient.postEntityAck(_ackList,
                        endpoint, "${dbPath}/${daoName}/_ack${XObjectEntity::class.simpleName}Received",
                        this)
            }

            // At most 100 rows are sent per call, starting from offset 0. Any further unsent rows
            // wait for a later sync.
            val _localNodeEntities = _syncDao._findLocalUnsentXObjectEntity(0,100)

            if(_localNodeEntities.isNotEmpty()) {
                httpClient.post<Unit> {
                    url {
                        takeFrom(endpoint)
                        // This appends to any path already in the endpoint rather than replacing
                        // it.
                        encodedPath = "${encodedPath}${dbPath}/${daoName}/_replace${tableName}"
                    }
                    dbVersionHeader(db)
                    body = defaultSerializer().write(_localNodeEntities,
                            ContentType.Application.Json.withUtf8Charset())
                }
                // Trackers are written only after the POST returns without throwing. If the
                // request fails, the exception propagates, these rows stay unsent and no sync
                // result is stored.
                val _trackerList = _localNodeEntities.toSyncableTrk(false)
                _syncDao._replaceXObjectEntity_trk(_trackerList)
            }

            val _result = SyncResult(tableId = tableId,
                    status = 2,
                    received =_newNodeEntities.size,
                    sent = _localNodeEntities.size)

            Napier.d("SyncRepo: ${XObjectEntity::class.simpleName} DONE - Received ${_result.received} / Sent ${_result.sent}")

        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }

}
