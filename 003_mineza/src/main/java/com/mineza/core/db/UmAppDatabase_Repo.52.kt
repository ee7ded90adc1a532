package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    suspend fun _syncContentEntryProgress(): com.mineza.door.SyncResult {
        val _repo = this
        val TABLE_ID: Int = 210
        val _dao = _syncDao
        // Strips the repository suffix so the endpoint name matches the DAO, e.g.
        // "UmAppDatabase_Repo" gives "UmAppDatabaseSyncDao".
        val _daoName = _repo::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
        val _entityName = ContentEntryProgress::class.simpleName
        Napier.d("SyncRepo: start sync of ${ContentEntryProgress::class.simpleName} ")

        val _entities = _UmAppDatabaseSyncDao._findMasterUnsentContentEntryProgress(clientId)

        //Store entities received from the master and acknowledge them
        if(_entities.isNotEmpty()){
            _dao._replaceContentEntryProgress(_entities)

            Napier.d("DAONAME=${_daoName} / ${_repo::class.simpleName}")
            // The ack goes out only after the entities are stored locally, so the server is never
            // told about rows this side has not saved.
            httpClient.postEntityAck(_entities.toEntityAck(true), endpoint,
                "${dbPath}/${_daoName}/_ack${ContentEntryProgress::class.simpleName}Received" , _repo)
        }


        //Find local entities that have not yet been sent
        val _entities2 = _syncDao._findLocalUnsentContentEntryProgress(0, 100)

        //Send entities to server, then save them in the tracker table
        if(_entities2.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(_repo.endpoint)
                    // Appends to the endpoint's existing path instead of replacing it.
                    encodedPath = "${encodedPath}${_repo.dbPath}/${_daoName}/_replace${_entityName}"
                }
                dbVersionHeader(_repo.db)
                body = defaultSerializer().write(_entities2,
                    ContentType.Application.Json.withUtf8Charset())
            }

            // Reached only if the post did not throw, so a failed send leaves these rows out of
            // the tracker.
            _entities2.toSyncableTrk(false).also {_dao._replaceContentEntryProgress_trk(it)}
        }

        val _result = com.mineza.door.SyncResult(0, TABLE_ID, 2,
                sent = _entities2.size, received = _entities.size)
        Napier.d("SyncRepo: ${ContentEntryProgress::class.simpleName} DONE - Received ${_result.received} / Sent ${_result.sent}")

        // Recorded on every run, even when nothing was sent or received.
        syncHelperEntitiesDao.insertSyncResult(_result)
        return _result
    }



}
