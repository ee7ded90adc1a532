package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.XLangMapEntry
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    // Sync routine for the XLangMapEntry table: stores and acknowledges the
    // rows received from the master, sends the unsent local rows, marks them
    // as sent and records the sync result.
    suspend fun _syncXLangMapEntry(): SyncResult {
        val tableId: Int = 74
        val _dao = _syncDao
        val _repo = _UmAppDatabaseSyncDao
        // "UmAppDatabase_Repo" becomes "UmAppDatabase", giving the DAO path
        // "UmAppDatabaseSyncDao".
        val _dbName = this::class.simpleName?.removeSuffix("_Repo")
        val _daoName = "${_dbName}SyncDao"
        val tableName = XLangMapEntry::class.simpleName
        Napier.d("SyncRepo: start sync of ${XLangMapEntry::class.simpleName} ")

        val _receivedEntities =
                _repo._findMasterUnsentXLangMapEntry()

        if(_receivedEntities.isNotEmpty()) {
            // Received rows are stored locally before the acknowledgement is posted, so the master
            // never sees an ack for rows that were not saved.
            _dao._replaceXLangMapEntry(_receivedEntities)
            val _entityAcks = _receivedEntities.toEntityAck(true)
            Napier.d("DAONAME=${_daoName} / ${this::class.simpleName}")
            httpClient.postEntityAck(
                _entityAcks,
                endpoint,
                "$dbPath/${_daoName}/_ack${XLangMapEntry::class.simpleName}Received",
                this)
        }

        // At most 100 unsent rows go per call; any rest wait for a later sync.
        val _unsentEntities = _syncDao._findLocalUnsentXLangMapEntry(0, 100)
        if(_unsentEntities.isNotEmpty()){
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Appending keeps any path already present in the endpoint.
                    encodedPath = "$encodedPath$dbPath/${_daoName}/_replace${tableName}"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(_unsentEntities,
                        ContentType.Application.Json.withUtf8Charset())
            }
            // Unsent rows are marked as sent only after the post returns, so a failed post leaves
            // them unsent and they are sent again on a later sync.
            _dao._replaceXLangMapEntry_trk(_unsentEntities.toSyncableTrk(false))
        }

        val result =  SyncResult(tableId = tableId , received = _receivedEntities.size,
            sent = _unsentEntities.size, status = 2)
        Napier.d("SyncRepo: ${XLangMapEntry::class.simpleName} " +
                "DONE - Received ${result.received} / Sent ${result.sent}" )
        syncHelperEntitiesDao.insertSyncResult(result)
        return result
    }

    companion object {

    }
}
