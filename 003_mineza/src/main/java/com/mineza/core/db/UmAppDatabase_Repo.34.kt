package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk

import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    private suspend fun _syncContainer(): SyncResult {
            val logPrefix = "SyncRepo:"
            val _dao = this@UmAppDatabase_Repo._syncDao
            // Worked example: "UmAppDatabase_Repo" loses its "_Repo" suffix and gains "SyncDao",
            // giving "UmAppDatabaseSyncDao", which is used in both request paths.
            val _daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
            val _entityName = Container::class.simpleName
            Napier.d("$logPrefix start sync of $_entityName ")
            val _masterEntities = this@UmAppDatabase_Repo._UmAppDatabaseSyncDao._findMasterUnsentContainer()
            if(_masterEntities.isNotEmpty()) {
                // Entities from the master are stored locally before the ack is posted, so an ack
                // is only sent for rows already saved.
                _dao._replaceContainer(_masterEntities)
                val _entityAcks = _masterEntities.toEntityAck(primary = true)
                Napier.d("DAONAME=$_daoName / ${this::class.simpleName}")
                httpClient.postEntityAck(_entityAcks, endpoint, "${dbPath}/$_daoName/_ack${Container::class.simpleName}Received", this@UmAppDatabase_Repo)
            }


            val _localEntities = this@UmAppDatabase_Repo._syncDao._findLocalUnsentContainer(0, 100)
            if(_localEntities.isNotEmpty()) {
                httpClient.post<Unit> {
                    url {
                        takeFrom(this@UmAppDatabase_Repo.endpoint)
                        encodedPath = "${encodedPath}${this@UmAppDatabase_Repo.dbPath}/$_daoName/_replace${_entityName}/"
                    }
                    dbVersionHeader(this@UmAppDatabase_Repo.db)
                    body = defaultSerializer().write(_localEntities, ContentType.Application.Json.withUtf8Charset())
                }
                // Tracker rows are written only after the post returns without throwing; if it
                // fails, the entities stay unsent and are retried on the next sync.
                val _entityAcks = _localEntities.toSyncableTrk(false)
                _dao._replaceContainer_trk(_entityAcks)
            }

            // Counts are list sizes, so both are zero when nothing was exchanged.
            val _result = SyncResult(
                    tableId = 51,
                    direction = 2,
                    sent = _localEntities.size,
                    received = _masterEntities.size)
            Napier.d("$logPrefix $_entityName DONE - Received ${_result.received} / Sent ${_result.sent}")
            syncHelperEntitiesDao.insertSyncResult(_result)

            return _result
        }

}
