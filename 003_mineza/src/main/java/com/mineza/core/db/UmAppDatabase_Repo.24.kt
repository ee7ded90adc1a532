package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk

import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

// This file shows part 24 of 60 of the class UmAppDatabase_Repo. This part holds the
// sync routine for the ContentEntryRelatedEntryJoin entity: it stores new rows from the
// server locally and acknowledges them, sends local unsent rows to the server, and
// records the sync result.
// Members used here and declared in other parts:
//   val endpoint: String
//   val dbPath: String
//   val httpClient: HttpClient
//   val _syncDao: UmAppDatabaseSyncDao
//   val syncHelperEntitiesDao: ISyncHelperEntitiesDao
//   val _UmAppDatabaseSyncDao: UmAppDatabaseSyncDao_Repo
//   val db: UmAppDatabase
class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    suspend fun _syncContentEntryRelatedEntryJoin(): SyncResult {
        val tableId = 8
        val _entityName = ContentEntryRelatedEntryJoin::class.simpleName

        Napier.d("SyncRepo: start sync of ${ContentEntryRelatedEntryJoin::class.simpleName} ")

        var _newMasterEntities = _UmAppDatabaseSyncDao._findMasterUnsentContentEntryRelatedEntryJoin()

        if(_newMasterEntities.isNotEmpty()) {
            // Rows are stored locally before the ack is posted, so if this replace throws, the
            // server is never told they arrived.
            _syncDao._replaceContentEntryRelatedEntryJoin(_newMasterEntities)

            val _entityAcks = toEntityAck(_newMasterEntities, true)
            // Drops the "_Repo" suffix from this class name, so "UmAppDatabase_Repo" gives
            // "UmAppDatabaseSyncDao".
            val _daoName = "${this::class.simpleName?.removeSuffix("_Repo")}SyncDao"
            Napier.d("DAONAME=$_daoName / ${this::class.simpleName}")
            httpClient.postEntityAck(
                    _entityAcks,
                    endpoint,
            "$dbPath/$_daoName/_ack${ContentEntryRelatedEntryJoin::class.simpleName}Received", this)
        }
        val _daoName2 = "${this::class.simpleName?.removeSuffix("_Repo")}SyncDao"
        // Offset 0, limit 100: a single run sends at most 100 rows, and the rest wait for later
        // runs.
        val _localUnsentEntities = _syncDao._findLocalUnsentContentEntryRelatedEntryJoin(0, 100)

        if(_localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
            url {
                takeFrom(endpoint)
                // Appends to the endpoint's own path rather than replacing it.
                encodedPath = "$encodedPath$dbPath/$_daoName2/_replace$_entityName"
            }
            dbVersionHeader(db)
            body = defaultSerializer().write(_localUnsentEntities, ContentType.Application.Json.withUtf8Charset())
            }
            // Tracker rows are written only after the post returns, so a post that throws leaves
            // these rows unsent for the next run.
            _syncDao._replaceContentEntryRelatedEntryJoin_trk(toSyncableTrk(_localUnsentEntities, false))
        }

        // Counts only this batch, so it is never more than 100.
        val _numSent = _localUnsentEntities.size
        val _numReceived = _newMasterEntities.size

        val _syncResult = SyncResult(tableId = tableId, status = 2, received = _numReceived, sent = _numSent)
        Napier.d("SyncRepo: ${ContentEntryRelatedEntryJoin::class.simpleName} DONE - Received ${_syncResult.received} / Sent ${_syncResult.sent}")

        syncHelperEntitiesDao.insertSyncResult(_syncResult)

        return _syncResult
    }

}
