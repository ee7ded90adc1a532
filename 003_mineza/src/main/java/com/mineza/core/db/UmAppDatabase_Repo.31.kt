package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.withUtf8Charset
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk

import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

// Runs the person group sync: stores and acknowledges entities received from the server,
// uploads local unsent entities and records the result.
class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    suspend fun _syncPersonGroup(): SyncResult {
        val SYNC_TABLEID = 43
        val _syncHelperDao = _syncDao
        var _sent = 0
        var _received = 0
        // For example, "UmAppDatabase_Repo" gives "UmAppDatabase", so the DAO path segment is
        // "UmAppDatabaseSyncDao"; a null simpleName would give "nullSyncDao".
        val _dbName = this::class.simpleName?.removeSuffix("_Repo")
        val _daoName = "${_dbName}SyncDao"
        val _entityName = PersonGroup::class.simpleName

        Napier.d("SyncRepo: start sync of ${PersonGroup::class.simpleName} ")

        //Get entities that are master and unsent from the server - then send acks.
        val _masterEntitiesUnsent = _UmAppDatabaseSyncDao._findMasterUnsentPersonGroup(clientId)
        _received = _received  + _masterEntitiesUnsent.size


        if(_masterEntitiesUnsent.isNotEmpty()) {
            // Entities are stored locally before the ack is posted, so if storing throws, no ack
            // goes out and the same entities are fetched again on the next sync.
            _syncHelperDao._replacePersonGroup(_masterEntitiesUnsent)
            val _entityAcks = _masterEntitiesUnsent.toEntityAck(true)
            Napier.d("DAONAME=$_daoName / ${this::class.simpleName}")
            httpClient.postEntityAck(_entityAcks, endpoint,
                    "$dbPath/$_daoName/_ack${PersonGroup::class.simpleName}Received", this)
        }

        //find local entities that are unsent and send them
        val _localUnsentEntities = _syncHelperDao._findLocalUnsentPersonGroup(0,100)
        if(_localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(this@UmAppDatabase_Repo.endpoint)
                    // The new segments are added after the endpoint's own path, which is kept as a
                    // prefix.
                    encodedPath = "$encodedPath${this@UmAppDatabase_Repo.dbPath}/$_daoName/_handleEntitiesReceived$_entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_localUnsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }

            // Entities are marked only after the POST returns; if it throws, they stay unsent and
            // are uploaded again next time.
            val _entitiesToMarkSent = _localUnsentEntities.toSyncableTrk(false)
            _syncHelperDao._replacePersonGroup_trk(_entitiesToMarkSent)
            _sent = _sent + _localUnsentEntities.size
        }


        val _result = SyncResult(tableId = SYNC_TABLEID, direction = 2, sent = _sent, received = _received)
        Napier.d("SyncRepo: ${PersonGroup::class.simpleName} DONE - Received ${_result.received} / Sent ${_result.sent}")
        // A result is recorded even when both counts are zero.
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }



}
