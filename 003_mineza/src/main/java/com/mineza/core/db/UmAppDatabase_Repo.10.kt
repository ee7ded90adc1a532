package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    suspend fun _syncHolidayCalendar(): SyncResult {
        val _tableId = 28
        val _repoSyncDao = _UmAppDatabaseSyncDao
        val _receiveDao = _syncDao
        val _localDao = _syncDao
        // Gives "UmAppDatabase", so the DAO path segment becomes "UmAppDatabaseSyncDao".
        val _dbName = this::class.simpleName?.removeSuffix("_Repo")
        val _daoName = _dbName + "SyncDao"
        val _entityName = HolidayCalendar::class.simpleName
        Napier.d("SyncRepo: start sync of ${HolidayCalendar::class.simpleName} ")

        //Receive HolidayCalendar entities from the server, store them and acknowledge them
        val _newEntities = _repoSyncDao._findMasterUnsentHolidayCalendar()
        if (_newEntities.isNotEmpty()) {
            // Entities are stored before the ack is posted, so if storing throws, nothing is
            // acknowledged.
            _receiveDao._replaceHolidayCalendar(_newEntities)
            val _entityAcks = _newEntities.toEntityAck(true)
            Napier.d("DAONAME=$_daoName / ${this::class.simpleName}")
            httpClient.postEntityAck(_entityAcks, endpoint,
                "$dbPath/$_daoName/_ack${HolidayCalendar::class.simpleName}Received", this)
        }

        //Send local HolidayCalendar entities not yet sent, then mark them as sent
        val _localUnsentEntities = _syncDao._findLocalUnsentHolidayCalendar(0, 100)
        if (_localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Appends to any path already in endpoint rather than replacing it.
                    encodedPath = "$encodedPath$dbPath/$_daoName/_replace$_entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_localUnsentEntities,
                    ContentType.Application.Json.withUtf8Charset())
            }
            // If the post throws, this line is never reached, so the entities stay unsent for the
            // next sync.
            _localDao._replaceHolidayCalendar_trk(_localUnsentEntities.toSyncableTrk(false))
        }

        val _result = SyncResult(
            tableId = _tableId,
            status = 2,
            sent = _localUnsentEntities.size,
            received = _newEntities.size)
        Napier.d("SyncRepo: ${HolidayCalendar::class.simpleName} DONE - Received ${_result.received} / Sent ${_result.sent}")

        // The result is recorded even when nothing was sent or received.
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }

}
