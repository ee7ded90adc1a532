package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

// This file shows part 23 of the class UmAppDatabase_Repo. This part holds the sync routine
// for the ContentEntryParentChildJoin table: it receives new rows from the master, stores and
// acknowledges them, sends the local unsent rows, and then records the sync result.
// Members of the class used here, declared in other parts:
//   val endpoint: String
//   val dbPath: String
//   val httpClient: HttpClient
//   val _syncDao: UmAppDatabaseSyncDao
//   val syncHelperEntitiesDao: ISyncHelperEntitiesDao
//   val _UmAppDatabaseSyncDao: UmAppDatabaseSyncDao_Repo
//   val db: UmAppDatabase
class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    private suspend fun _syncContentEntryParentChildJoin(): SyncResult {
        val tableId = 7
        val _dao = _UmAppDatabaseSyncDao
        val _localSyncDao = _syncDao
        // For UmAppDatabase_Repo this gives "UmAppDatabaseSyncDao"; a null simple name would give
        // "nullSyncDao".
        val daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
        val entityName = ContentEntryParentChildJoin::class.simpleName
        Napier.d("SyncRepo: start sync of ${ContentEntryParentChildJoin::class.simpleName} ${""}")
        var _numReceived = 0
        var _numSent = 0
        val _newMasters = _dao._findMasterUnsentContentEntryParentChildJoin()
        if(_newMasters.isNotEmpty()) {
            _numReceived += _newMasters.size
            // Rows are stored locally before the ack is posted, so an ack never goes out for rows
            // that failed to store.
            _localSyncDao._replaceContentEntryParentChildJoin(_newMasters)
            val _entityAcks = _newMasters.toEntityAck(true)
            Napier.d("DAONAME=${daoName} / ${this::class.simpleName}")
            val _ackResp = httpClient.postEntityAck(_entityAcks, endpoint,
                    "$dbPath/${daoName}/_ack${ContentEntryParentChildJoin::class.simpleName}Received",
                    this)
        }
        val _localUnsentEntities = _localSyncDao._findLocalUnsentContentEntryParentChildJoin(0, 100)
        if(_localUnsentEntities.isNotEmpty()) {
            _numSent += _localUnsentEntities.size
            val _sendLocalResp = httpClient.post<Unit>{
                // Target is the sync DAO's replace path for this entity on the endpoint
                url {
                    takeFrom(endpoint)
                    // Appends to the endpoint's existing path rather than replacing it, so any
                    // path prefix in the endpoint is kept.
                    encodedPath = "$encodedPath$dbPath/${daoName}/_replace${entityName}"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_localUnsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Runs only after the post returns, so if the post throws, these rows keep their
            // unsent state and are picked up again on the next sync.
            _localSyncDao._replaceContentEntryParentChildJoin_trk(_localUnsentEntities.toSyncableTrk(false))
        }
        val _result = SyncResult(tableId = tableId, direction = 2,
                received = _numReceived, sent = _numSent)
        Napier.d("SyncRepo: ${ContentEntryParentChildJoin::class.simpleName} DONE - Received ${_result.received} / Sent ${_result.sent}")
        // Recorded on every completed run, including when nothing was received or sent.
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }

}
