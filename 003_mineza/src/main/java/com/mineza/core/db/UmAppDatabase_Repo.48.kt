package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase, DoorDatabaseSyncRepository {

    companion object {
    }

    /**
     * Syncs ClazzWorkQuestion entities: stores and acknowledges the entities the master has not
     * yet sent, sends the local unsent entities, and records the sync result.
     */
    suspend fun _syncClazzWorkQuestion(): SyncResult {
        val tableName = ClazzWorkQuestion::class.simpleName
        val tableId = 202
        val _syncDao = _syncDao
        // For a class named UmAppDatabase_Repo this gives "UmAppDatabaseSyncDao".
        val daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"


        Napier.d("SyncRepo: start sync of $tableName ")

        val pendingUpdatesAcked = _UmAppDatabaseSyncDao._findMasterUnsentClazzWorkQuestion(clientId).also {
            if(it.isNotEmpty()) {
                // Entities are stored locally before the acknowledgement is posted, so an ack is
                // sent only for entities already saved here.
                _syncDao._replaceClazzWorkQuestion(it)

                val ackList = it.toEntityAck(true)
                Napier.d("DAONAME=$daoName / ${this::class.simpleName}")
                httpClient.postEntityAck(ackList, endpoint,
                    "$dbPath/$daoName/_ack${tableName}Received", this)
            }
        }.size

        val locallySaved = _syncDao._findLocalUnsentClazzWorkQuestion(
            0, 100).also {
            if(it.isNotEmpty()) {
                httpClient.post<Unit> {
                    url {
                        takeFrom(endpoint)
                        // Appends to the endpoint's existing path instead of replacing it.
                        encodedPath = "$encodedPath$dbPath/$daoName/_replace$tableName"
                    }
                    dbVersionHeader(db)
                    body = defaultSerializer().write(it,
                        ContentType.Application.Json.withUtf8Charset())
                }
                // Reached only if the post returns without throwing, so entities are marked as
                // sent only after the master has accepted them.
                _syncDao._replaceClazzWorkQuestion_trk(it.toSyncableTrk(false))
            }
        }.size

        return SyncResult(tableId = tableId, status = 2,
            sent = locallySaved, received = pendingUpdatesAcked).also {
            Napier.d("SyncRepo: $tableName DONE - Received ${it.received} / Sent ${it.sent}")
            syncHelperEntitiesDao.insertSyncResult(it)
        }
    }

}
