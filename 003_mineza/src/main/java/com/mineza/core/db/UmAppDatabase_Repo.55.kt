package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.Site
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo(): UmAppDatabase() , DoorDatabaseSyncRepository {

    /**
     * Runs the sync of the Site entity: stores and acknowledges rows received
     * from the master, sends local unsent rows and stores the result.
     */
    internal suspend fun _syncSite(): SyncResult {
        val _syncTableId = 189
        val _dbRepo = _UmAppDatabaseSyncDao
        val _dbSyncDao = _syncDao
        // For this class "UmAppDatabase_Repo" minus the suffix plus "SyncDao" gives
        // "UmAppDatabaseSyncDao", the DAO segment of every sync URL.
        val _dbSyncDaoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"

        val _entityName = "Site"

        Napier.d("SyncRepo: start sync of $_entityName ")

                val _masterUnsent = _dbRepo._findMasterUnsentSite()
                if(_masterUnsent.isNotEmpty()) {
                    // Rows are stored locally before the ack is posted, so if storing throws, the
                    // master is never told they arrived.
                    _dbSyncDao._replaceSite(_masterUnsent)
                    val _ackList = _masterUnsent.toEntityAck(true)
                    Napier.d("DAONAME=${_dbSyncDaoName} / ${this::class.simpleName}")

                    httpClient.postEntityAck(_ackList, endpoint, "${dbPath}/${_dbSyncDaoName}/_ack${_entityName}Received",
                        this@UmAppDatabase_Repo)
                }

        // At most 100 local rows are sent per call; the rest wait for a later sync.
        val _localUnsent = _syncDao._findLocalUnsentSite(0, 100).also {
            if(it.isNotEmpty()) {
                httpClient.post<Unit> {
                    url {
                        takeFrom(endpoint)
                        // Appends to the endpoint's existing path rather than replacing it.
                        encodedPath = "$encodedPath$dbPath/$_dbSyncDaoName/_syncInlined$_entityName"
                    }
                    dbVersionHeader(db)

                    body = defaultSerializer().write(it, ContentType.Application.Json.withUtf8Charset())
                }
                // Local rows are marked in the tracker only after the post returns; if it throws,
                // they stay unsent for the next sync.
                _syncDao._replaceSite_trk(it.toSyncableTrk(false))
            }
        }

        val _result = SyncResult(tableId = _syncTableId, status = 2,
                sent = _localUnsent.size, received = _masterUnsent.size)
        Napier.d("SyncRepo: $_entityName DONE - Received ${_result.received} / Sent ${_result.sent}" )
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }


}
