package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.withUtf8Charset
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ReportFilter
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType

@Suppress("warnings")
class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    // Syncs ReportFilter records: fetches unsent master records, stores them locally and
    // acknowledges them, then uploads local unsent records and stores the sync result.
    @Suppress("UNCHECKED_CAST", "USELESS_CAST")
    suspend fun _syncReportFilter(): SyncResult {
        val tableId = 102
        var _syncDao = this._syncDao
        val _syncHelperEntitiesDao = this.syncHelperEntitiesDao
        // The class name minus "_Repo" gives the database name, so "UmAppDatabase_Repo" yields
        // daoName "UmAppDatabaseSyncDao".
        val dbName = this::class.simpleName?.removeSuffix("_Repo")
        val daoName = "${dbName}SyncDao"
        val entityName = ReportFilter::class.simpleName
        Napier.d("SyncRepo: start sync of ${ReportFilter::class.simpleName} ")
        val _deviceId = clientId
        val _newMasterEntities = this._UmAppDatabaseSyncDao._findMasterUnsentReportFilter(_deviceId)
        if(_newMasterEntities.isNotEmpty()) {
            // Master records are stored locally before the ack is posted, so if storing throws, no
            // ack goes out.
            _syncDao._replaceReportFilter(_newMasterEntities)
            val _acks = _newMasterEntities.toEntityAck(true)
            Napier.d("DAONAME=" + daoName + " / " + this::class.simpleName)
            // With that daoName the ack path is
            // "<dbPath>/UmAppDatabaseSyncDao/_ackReportFilterReceived".
            httpClient.postEntityAck(_acks, endpoint, "${dbPath}/${daoName}/_ack${ReportFilter::class.simpleName}Received", this)
        }
        val _localUnsentEntities = this._syncDao._findLocalUnsentReportFilter(0, 100)
        if(_localUnsentEntities.isNotEmpty()) {
            httpClient.post<Unit>{
                    url{
                        SyncEntityUrlBlock(endpoint,db.dbPath,this@UmAppDatabase_Repo::class.simpleName?.removeSuffix("_Repo"),daoName,entityName,this@UmAppDatabase_Repo,_localUnsentEntities,"n/a")
                    }
                    dbVersionHeader(db)
                    body = defaultSerializer().write(_localUnsentEntities, ContentType.Application.Json.withUtf8Charset())
            }
            // Tracking is written only after the post returns; if the post throws, this line is
            // not reached.
            _syncDao._replaceReportFilter_trk(_localUnsentEntities.toSyncableTrk(false))
        }
        val _pushedMaster = (_newMasterEntities ?: listOf()).size
        val _localUnsentCount = (_localUnsentEntities ?: listOf()).size
        // Received counts fetched master records and sent counts posted local records.
        val _syncSummary = SyncResult(tableId = tableId, status = 2, sent = _localUnsentCount, received = _pushedMaster)

        Napier.d("SyncRepo: ${ReportFilter::class.simpleName} DONE - Received ${_syncSummary.received} / Sent ${_syncSummary.sent}")
        // A result is stored on every call, even when both counts are zero.
        _syncHelperEntitiesDao.insertSyncResult(_syncSummary)
        return _syncSummary
    }

}
