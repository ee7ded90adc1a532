package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    companion object

    suspend fun _syncPersonGroupMember(): SyncResult{
        val tableId = 44
        val _syncDao = this._syncDao
        // Strips the suffix, so "UmAppDatabase_Repo" gives "UmAppDatabase" and the DAO name
        // "UmAppDatabaseSyncDao".
        val dbName = this::class.simpleName?.removeSuffix("_Repo")
        val daoName = dbName + "SyncDao"
        val entityName = PersonGroupMember::class.simpleName
        // Path used to acknowledge the entities received from the master
        val end = "$dbPath/$daoName/_ack${entityName}Received"
        val syncTable = this::class.simpleName
        Napier.d("SyncRepo: start sync of ${entityName} ")
        val _masterEntities = _UmAppDatabaseSyncDao._findMasterUnsentPersonGroupMember(clientId)
        if (_masterEntities.isNotEmpty()) {
            _syncDao._replacePersonGroupMember(_masterEntities)
            val acks = _masterEntities.toEntityAck(true)
            Napier.d("DAONAME=$daoName / $syncTable")
            // The ack is posted only after the received rows are stored locally, so if the replace
            // throws, they are not acknowledged.
            httpClient.postEntityAck(acks, endpoint, end, this)
        }
        val _outgoingLocalUnsent = _syncDao._findLocalUnsentPersonGroupMember(0, 100)
         if (_outgoingLocalUnsent.isNotEmpty()) {
             httpClient.post<Unit> {
                 url {
                     takeFrom(endpoint)
                     // Appends to the endpoint's own encoded path instead of replacing it, so a
                     // base path on the endpoint is kept.
                     encodedPath = "$encodedPath$dbPath/$daoName/_replace$entityName"
                 }
                 dbVersionHeader(db)
                 body = defaultSerializer().write(_outgoingLocalUnsent,
                     ContentType.Application.Json.withUtf8Charset())
             }
        	 // Rows are marked as sent only after the post returns; if it throws, the same rows
        	 // are sent again on the next run.
        	 val _trkAck = _outgoingLocalUnsent.toSyncableTrk(false)
        	 _syncDao._replacePersonGroupMember_trk(_trkAck)
         }

        val _syncResult2 = SyncResult(0,tableId,
            2,0, 0,
            0, 0,_outgoingLocalUnsent.size,
            _masterEntities.size)
        Napier.d("SyncRepo: ${entityName} DONE - Received " +
            "${_syncResult2.received} / Sent ${_syncResult2.sent}")
        // A result is stored even when nothing was sent or received.
        syncHelperEntitiesDao.insertSyncResult(_syncResult2)
        return _syncResult2
    }

}
