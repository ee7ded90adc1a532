package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ClazzWorkContentJoin_trk
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    /**
     * Pulls new ClazzWorkContentJoin rows from the server and acknowledges them, then pushes
     * local unsent rows to the server and records the outcome as a SyncResult.
     */
    internal suspend fun _syncClazzWorkContentJoin(): SyncResult {
        val tableId = 204

        val _entitySyncDao = _syncDao
        val _trkSyncDao = _syncDao
        // Derived from the runtime class name, e.g. "UmAppDatabase_Repo" becomes "UmAppDatabase" +
        // "SyncDao" = "UmAppDatabaseSyncDao", which forms the DAO segment of both request paths.
        val _daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
        val _entityName = ClazzWorkContentJoin::class.simpleName
        Napier.d("SyncRepo: start sync of ${ClazzWorkContentJoin::class.simpleName} ")

        val _newServerEntities: List<ClazzWorkContentJoin> = _UmAppDatabaseSyncDao.let {
            it._findMasterUnsentClazzWorkContentJoin(clientId)
        }


        if(_newServerEntities.isNotEmpty()){
            // Server rows are stored locally before the ack is posted, so if the local write
            // throws, no ack goes out.
            _entitySyncDao._replaceClazzWorkContentJoin(_newServerEntities)
            val _entityAcks = _newServerEntities.toEntityAck(true)
            Napier.d("DAONAME=$_daoName / ${this::class.simpleName}")
            httpClient.postEntityAck(_entityAcks, endpoint,
                    "${dbPath}/${_daoName}/_ack${ClazzWorkContentJoin::class.simpleName}Received", this)
        }

        val _outgoingUnsentEntities: List<ClazzWorkContentJoin> = _syncDao.let {
            it._findLocalUnsentClazzWorkContentJoin(0, 100)
        }

        if(_outgoingUnsentEntities.isNotEmpty()){
            httpClient.post<Unit> {
                url {
                    takeFrom(this@UmAppDatabase_Repo.endpoint)
                    // Appends to the endpoint's existing path instead of replacing it.
                    encodedPath = "${encodedPath}${this@UmAppDatabase_Repo.dbPath}/${_daoName}/_replace${_entityName}"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_outgoingUnsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Tracker rows are written only after the post returns without throwing, so a failed
            // upload leaves them untouched.
            val _toReplaceTrk: List<ClazzWorkContentJoin_trk> = _outgoingUnsentEntities.toSyncableTrk(false)
            _trkSyncDao._replaceClazzWorkContentJoin_trk(_toReplaceTrk)
        }



        // A result is recorded even when both lists are empty, with both counts zero.
        val _result = SyncResult(tableId = tableId,
                status = 2,
                sent = _outgoingUnsentEntities.size,
                received = _newServerEntities.size)
        Napier.d("SyncRepo: ${ClazzWorkContentJoin::class.simpleName} DONE - Received ${_result.received} / Sent ${_result.sent}")
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }


}
