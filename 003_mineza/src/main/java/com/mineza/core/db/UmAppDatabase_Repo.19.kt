package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

@Suppress("UNUSED_PARAMETER", "RedundantSuspendModifier", "LocalVariableName", "ClassName")
class UmAppDatabase_Repo(_db: UmAppDatabase, endpoint: String, realDao: UmAppDatabase) : UmAppDatabase(), DoorDatabaseSyncRepository {

    // Sync routine for ClazzMember rows: stores and acknowledges the master records not yet
    // received, sends the locally unsent records, then records the result through the sync helper dao.
    suspend fun _syncClazzMember(): SyncResult {
        val _syncResultTableId = 65
        // The class name minus "_Repo" gives "UmAppDatabase", so the dao path segment becomes
        // "UmAppDatabaseSyncDao".
        val _tableName = this::class.simpleName?.removeSuffix("_Repo")
        val _dbName = "${_tableName}SyncDao"
        val _entityName = (ClazzMember::class).simpleName
        Napier.d("SyncRepo: start sync of ${(ClazzMember::class).simpleName} ")
        val _recentMasterUnsent = _UmAppDatabaseSyncDao._findMasterUnsentClazzMember(clientId)
        if(_recentMasterUnsent.isNotEmpty()) {
            // Rows are stored locally before the ack is posted, so if the store throws, no ack
            // goes out and the same rows are fetched again next run.
            _syncDao._replaceClazzMember(_recentMasterUnsent)
            val entityAcks = _recentMasterUnsent.toEntityAck(true)
            Napier.d("DAONAME=$_dbName / ${this::class.simpleName}")
            httpClient.postEntityAck(entityAcks, endpoint, "$dbPath/${_dbName}/_ack${(ClazzMember::class).simpleName}Received", this)
        }
        // At most 100 rows from offset 0 are sent per call. Any others stay unsent for a later
        // run.
        val _localUnsent = _syncDao._findLocalUnsentClazzMember(0, 100)
        if(_localUnsent.isNotEmpty()) {
            val _responsePostEntitys: Unit = httpClient.post {
                url { takeFrom(endpoint); encodedPath = "$dbPath/$_dbName/_sync$_entityName?fetchRemote=false"; parameter("checkPrimaryKey", "true")  }
                dbVersionHeader(db)
                body = defaultSerializer().write(_localUnsent, ContentType.Application.Json.withUtf8Charset())
            }
            // Tracker rows are written only after the post returns, so a failed post leaves these
            // rows unsent to be retried.
            val _updatesToLocal = _localUnsent.toSyncableTrk(false)
            _syncDao._replaceClazzMember_trk(_updatesToLocal)
        }
        // Counts cover only this pass, capped at 100 sent.
        val result = SyncResult(tableId = _syncResultTableId, status = 2, sent = _localUnsent.size, received = _recentMasterUnsent.size)
        Napier.d("SyncRepo: ${(ClazzMember::class).simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
        syncHelperEntitiesDao.insertSyncResult(result)
        return result
    }
}
