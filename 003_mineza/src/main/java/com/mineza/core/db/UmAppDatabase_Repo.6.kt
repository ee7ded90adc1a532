package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.ClazzLog
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    suspend fun _syncClazzLog() : SyncResult {
        val syncHelperDao = _syncDao
        val _tableId = 14
        val dbSyncDao = _syncDao
        // For example "UmAppDatabase_Repo" yields "UmAppDatabaseSyncDao".
        val dbSimpleName = this::class.simpleName?.removeSuffix("_Repo")
        val _clsName = "${dbSimpleName}SyncDao"
        Napier.d("SyncRepo: start sync of ${ClazzLog::class.simpleName} ")
        //process any updates from master
        val _toUpdateMaster = _UmAppDatabaseSyncDao._findMasterUnsentClazzLog(clientId)
        if(_toUpdateMaster.isNotEmpty()){
            syncHelperDao._replaceClazzLog(_toUpdateMaster)

            val entityAcks = _toUpdateMaster.toEntityAck(true)
            Napier.d("DAONAME=${_clsName} / ${this::class.simpleName}")
            // Acknowledge only after the local replace, so if either step throws the server rows
            // are presumably sent again next run, and replacing them a second time is harmless.
            httpClient.postEntityAck<ClazzLog>(entityAcks,endpoint,
                            "${dbPath}/${_clsName}/_ack${ClazzLog::class.simpleName}Received", this)
        }

        //We are the client: Send what is on the client that needs to go
        val _toPostLocal = _syncDao._findLocalUnsentClazzLog(0, 100)
        if(_toPostLocal.isNotEmpty()) {
            //Send entities to server
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Appends to the endpoint's own path, keeping any base prefix.
                    encodedPath = "${encodedPath}${dbPath}/${_clsName}/_replace${ClazzLog::class.simpleName}"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_toPostLocal,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Tracking rows are written only after the post returns; a failed post throws first,
            // so the rows stay unsent and are retried.
            dbSyncDao._replaceClazzLog_trk(_toPostLocal.toSyncableTrk(false))
        }
        val _syncResult =SyncResult(tableId = _tableId, status = 2, sent = _toPostLocal.size,
                received = _toUpdateMaster.size)


        Napier.d("SyncRepo: ${ClazzLog::class.simpleName} DONE - Received ${_syncResult.received} / Sent ${_syncResult.sent}")


        syncHelperEntitiesDao.insertSyncResult(_syncResult)
        return _syncResult
    }
}
