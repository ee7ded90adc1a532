package com.mineza.core.db

import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), com.mineza.door.DoorDatabaseSyncRepository {

    suspend fun _syncEntityRole(): com.mineza.door.SyncResult {
        val _syncTableId = 47
        val _syncDao = get_syncDao()
        val _syncDbPath = dbPath
        // For this class, "UmAppDatabase_Repo" minus "_Repo" plus "SyncDao" gives
        // "UmAppDatabaseSyncDao". If simpleName were null, the nullable plus would yield
        // "nullSyncDao".
        val _syncDaoName = this::class.simpleName?.removeSuffix("_Repo") +
                "SyncDao"
        val _syncEntityName = EntityRole::class.simpleName
        com.github.aakira.napier.Napier.d("SyncRepo: start sync of ${EntityRole::class.simpleName} ")
        val __entityTmpList = get_UmAppDatabaseSyncDao()._findMasterUnsentEntityRole( clientId)
        if(__entityTmpList.isNotEmpty()) {
            // Rows are stored locally before the ack is posted, so if the ack fails they arrive
            // again next sync and are simply replaced.
            _syncDao._replaceEntityRole(__entityTmpList)
            val __entityAckList = __entityTmpList.toEntityAck(true)
            //Send entity Acks to remote
            com.github.aakira.napier.Napier.d("DAONAME=$_syncDaoName / ${this::class.simpleName}")
            httpClient.postEntityAck(__entityAckList, endpoint,
                "$_syncDbPath/$_syncDaoName/_ack${EntityRole::class.simpleName}Received", this)
        }
        val _localUnsyncedList = _syncDao._findLocalUnsentEntityRole( 0, 100)
        if(_localUnsyncedList.isNotEmpty()) {
            httpClient.post<Unit>() {
                url {
                    takeFrom(endpoint)
                    encodedPath = "$_syncDbPath/$_syncDaoName/_replace$_syncEntityName"
                    parameter("clientId", clientId.toString())
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_localUnsyncedList,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Only reached if the POST did not throw, so a failed send leaves these rows unsent
            // for the next run.
            _syncDao._replaceEntityRole_trk(_localUnsyncedList.toSyncableTrk(false))
        }
        val _result = com.mineza.door.SyncResult(entityType = _syncTableId,
                statusAsInt = 2,
                    sent = _localUnsyncedList.size, received = __entityTmpList.size)
        com.github.aakira.napier.Napier.d("SyncRepo: ${EntityRole::class.simpleName} DONE - " +
                "Received ${_result.received} / Sent ${_result.sent}")
        // Recorded even when nothing was sent or received.
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }

}
