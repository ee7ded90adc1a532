package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

// Sync routine for the ClazzWorkSubmission table: stores the rows the master has not yet sent,
// acknowledges them, pushes local unsent rows to the server and records the sync result.
// Members it uses, declared elsewhere in the class:
//   val endpoint: String
//   val dbPath: String
//   val httpClient: HttpClient
//   val _syncDao: UmAppDatabaseSyncDao
//   val syncHelperEntitiesDao: ISyncHelperEntitiesDao
//   val clientId: Int
//   val _UmAppDatabaseSyncDao: UmAppDatabaseSyncDao_Repo
//   val db: UmAppDatabase
class UmAppDatabase_Repo : UmAppDatabase(),
        DoorDatabaseSyncRepository {

    suspend fun _syncClazzWorkSubmission(): SyncResult {
        val _tableId = 206
        val _dao = _syncDao
        // "UmAppDatabase_Repo" gives "UmAppDatabase", so the DAO path segment is
        // "UmAppDatabaseSyncDao".
        val _rDbName = this::class.simpleName?.removeSuffix("_Repo")
        val _daoName = "${_rDbName}SyncDao"
        val _repEntityName = ClazzWorkSubmission::class.simpleName
        Napier.d("SyncRepo: start sync of ${ClazzWorkSubmission::class.simpleName} ")
        // Fetched through the repository sync DAO with this clientId, while the rows are stored
        // and read back through the local _syncDao.
        val localMasterUnsentEntities = _UmAppDatabaseSyncDao._findMasterUnsentClazzWorkSubmission(clientId = clientId)
        if(localMasterUnsentEntities.isNotEmpty()) {
            // The received rows are stored locally before the ack is posted, so if storing throws,
            // no ack goes out and the master can send them again.
            _syncDao._replaceClazzWorkSubmission(localMasterUnsentEntities)
            val acknowledgments = localMasterUnsentEntities.toEntityAck(true)
            val _dbClassName = this::class.simpleName
            Napier.d("DAONAME=$_daoName / $_dbClassName")
            httpClient.postEntityAck(
                    acknowledgments,
                    endpoint,
                    "$dbPath/$_daoName/_ack${ClazzWorkSubmission::class.simpleName}Received",
                    this as DoorDatabaseRepository)
        }

        // At most 100 rows go per call, and the rest wait for later syncs.
        val localUnsentEntities = _syncDao._findLocalUnsentClazzWorkSubmission(
                offset = 0, limit = 100)
        if(localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    encodedPath = "$encodedPath$dbPath/$_daoName/_replace$_repEntityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(localUnsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Rows are marked as sent only after the post returns, so if it throws they stay
            // unsent and are retried.
            _dao._replaceClazzWorkSubmission_trk(localUnsentEntities.toSyncableTrk(false))
        }
        var numSent = localUnsentEntities.size
        var numReceived = localMasterUnsentEntities.size
        val _syncResult = SyncResult(tableId = _tableId, direction = 2,
                sent = numSent,
                received = numReceived)
        Napier.d("SyncRepo: ${ClazzWorkSubmission::class.simpleName} DONE - " +
                "Received ${_syncResult.received} / Sent ${_syncResult.sent}")
        // A result is recorded even when both counts are zero.
        syncHelperEntitiesDao.insertSyncResult(_syncResult)
        return _syncResult
    }

}
