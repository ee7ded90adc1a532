package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.GroupLearningSession
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

// This file shows part of the class UmAppDatabase_Repo: the sync routine for
// GroupLearningSession. It fetches the server's unsent rows, stores them locally
// and acknowledges them, then sends unsent local rows, updates their trackers,
// and records the sync result.
// Members used here but declared elsewhere in the class:
//   fun getEndpoint(): String
//   fun getDbPath(): String
//   fun getHttpClient(): HttpClient
//   fun get_syncDao(): UmAppDatabaseSyncDao
//   fun getSyncHelperEntitiesDao(): ISyncHelperEntitiesDao
//   fun getClientId(): Int
//   fun get_UmAppDatabaseSyncDao(): UmAppDatabaseSyncDao_Repo
//   fun getDb(): UmAppDatabase
class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {
    internal suspend fun _syncGroupLearningSession(): SyncResult {
        val _dao = get_syncDao()
        // For UmAppDatabase_Repo this gives "UmAppDatabase", so the DAO name in the URLs is
        // "UmAppDatabaseSyncDao".
        val _dbClassName = this::class.simpleName?.removeSuffix("_Repo")
        val _daoName = "${_dbClassName}SyncDao"
        val _entityName = GroupLearningSession::class.simpleName
        Napier.d("SyncRepo: start sync of ${GroupLearningSession::class.simpleName} ")
        val _repo = get_UmAppDatabaseSyncDao()
        val _newEntities = _repo._findMasterUnsentGroupLearningSession(getClientId())
        if(_newEntities.isNotEmpty()) {
            // Server rows are saved locally before the ack is posted. If saving throws, no ack
            // goes out and the server can send them again.
            _dao._replaceGroupLearningSession(_newEntities)
            val _entityAcks = _newEntities.toEntityAck(true)
            Napier.d("DAONAME=$_daoName / ${this::class.simpleName}")
            getHttpClient().postEntityAck(_entityAcks, getEndpoint(),
                "${getDbPath()}/$_daoName/_ack" +
                        "${GroupLearningSession::class.simpleName}Received", this)
        }
        val _localUnsentEntities = get_syncDao()._findLocalUnsentGroupLearningSession(0,100)
        if(_localUnsentEntities.isNotEmpty() ) {
            getHttpClient().post<Unit>() {
                //this: HttpRequestBuilder
                url {
                    takeFrom(getEndpoint())
                    // The path is appended to the endpoint's own path, so a path prefix in the
                    // endpoint is kept.
                    encodedPath = "$encodedPath${getDbPath()}/$_daoName/_replace$_entityName"
                }
                body = defaultSerializer().write(_localUnsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
                dbVersionHeader(getDb())
            }
            // Trackers are updated only after the post returns. If the post throws, the rows stay
            // unsent and are picked up on the next run.
            _dao._replaceGroupLearningSession_trk(_localUnsentEntities.toSyncableTrk(
                        forPrimary = false))
        }
        // Counts are zero when nothing was exchanged. A result is still recorded, but only if no
        // step above threw.
        val _result = SyncResult(_tableId = 302,
                _status = 2,
                _received = _newEntities.size,
                _sent = _localUnsentEntities.size)
        Napier.d("SyncRepo: ${GroupLearningSession::class.simpleName} DONE - " +
                "Received ${_result.received} / Sent ${_result.sent}")
        getSyncHelperEntitiesDao().insertSyncResult(_result)
        return _result
    }

}
