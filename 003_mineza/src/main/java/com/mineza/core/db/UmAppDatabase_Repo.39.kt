package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.AgentEntity
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    // Stores new AgentEntity rows from the server and acknowledges them, then uploads
    // locally unsent rows and records the outcome as a SyncResult.
    internal suspend fun _syncAgentEntity() : SyncResult {
        val _entityTableId = 68
        val _dao = _syncDao
        val _repoDao = _syncDao
        // Derives the DAO name from the class name, e.g. "UmAppDatabase_Repo" becomes
        // "UmAppDatabaseSyncDao".
        val _dbName = this::class.simpleName?.removeSuffix("_Repo")
        val _daoName = _dbName + "SyncDao"
        val _entityName = AgentEntity::class.simpleName
        Napier.d("SyncRepo: start sync of ${_entityName} ")

        var _newEntities: List<AgentEntity> = _UmAppDatabaseSyncDao._findMasterUnsentAgentEntity(this
                .clientId)
        if(_newEntities.isNotEmpty()) {
            // Rows are stored before the ack is posted, so if the local write throws, no ack is
            // sent and the server can offer the same rows again.
            _dao._replaceAgentEntity(_newEntities)
            val acks = _newEntities.toEntityAck(true)
            Napier.d("DAONAME="+_daoName +" / "+this::class.simpleName)
            httpClient.postEntityAck(acks, endpoint, "${dbPath}/${_daoName}/_ack${_entityName}Received", this)
        }

        var _unsentLocalEntities = _syncDao._findLocalUnsentAgentEntity(0, 100)
        if(_unsentLocalEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Appends to the endpoint's existing encoded path, so any base path in the
                    // endpoint is kept.
                    encodedPath = "${encodedPath}${dbPath}/${_daoName}/_replace${_entityName}"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_unsentLocalEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Reached only if the post did not throw, so a failed upload leaves these rows unsent
            // for the next run.
            _repoDao._replaceAgentEntity_trk(_unsentLocalEntities.toSyncableTrk(false))
        }

        var _result = SyncResult(0, _entityTableId, 2, 0, 0,
            0, 0, _unsentLocalEntities.size, _newEntities.size)
        Napier.d("SyncRepo: ${_entityName} DONE - " +
                "Received ${_result.received} / Sent ${_result.sent}")
        // Any exception above skips this, so a failed sync records no result.
        syncHelperEntitiesDao.insertSyncResult(_result)

        return _result
    }

}
