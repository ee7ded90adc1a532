package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk

import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase() , DoorDatabaseSyncRepository {

         private  suspend fun _syncContentEntry(): SyncResult  {
            val tableId = 42
            val _syncDao = _syncDao
            // The "_Repo" suffix is stripped from the class name, so "UmAppDatabase_Repo" gives
            // "UmAppDatabase" and syncDaoName becomes "UmAppDatabaseSyncDao".
            val endPointName = this::class.simpleName?.removeSuffix("_Repo")
            val syncDaoName = "${endPointName}SyncDao"
            val entityName = ContentEntry::class.simpleName
            Napier.d("SyncRepo: start sync of ${ContentEntry::class.simpleName} ")
            var numReceived = 0
            var numSent = 0

            var unsentList : List<ContentEntry>
            unsentList = _UmAppDatabaseSyncDao._findMasterUnsentContentEntry()
            numReceived = unsentList.size


            if(unsentList.isNotEmpty()) {
                // Received entities are stored locally before the ack is posted, so the server is
                // only told of entities already written.
                _syncDao._replaceContentEntry (unsentList)
                val entityAcks = unsentList.toEntityAck(true)
                Napier.d("DAONAME=$syncDaoName / ${this::class.simpleName}")
                //Acknowledge the received entities to the server
                httpClient.postEntityAck(entityAcks, endpoint, "${dbPath}/$syncDaoName/_ack${ContentEntry::class.simpleName}Received", this )

                        }

            //find locally unsent entities, post them, then store their tracker entries
            var unsentTrkList = _syncDao._findLocalUnsentContentEntry(0, 100)
            if(unsentTrkList.isNotEmpty()){
                httpClient.post<Unit> {
                    url {
                        takeFrom(endpoint)
                        // The path is appended to the endpoint's own encoded path, e.g.
                        // ".../UmAppDatabaseSyncDao/_replaceContentEntry".
                        encodedPath = "${encodedPath}${dbPath}/$syncDaoName/_replace$entityName"
                    }
                    dbVersionHeader(db)
                    body = defaultSerializer().write(unsentTrkList, ContentType.Application.Json.withUtf8Charset())
                }

                // Tracker rows are written only after the post returns; if the post throws, this
                // step and the sent count are skipped.
                _syncDao._replaceContentEntry_trk(unsentTrkList.toSyncableTrk(false))
                numSent = unsentTrkList.size
            }

        val result = SyncResult(tableId = tableId, status = 2, sent = numSent, received = numReceived)
        Napier.d("SyncRepo: ${ContentEntry::class.simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
        syncHelperEntitiesDao.insertSyncResult(result)
        return result
    }

}
