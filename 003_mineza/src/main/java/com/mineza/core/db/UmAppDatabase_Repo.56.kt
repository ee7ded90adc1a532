package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.LearnerGroup
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

// Sync routine for the LearnerGroup table. It reads the master rows that are
// still unsent, replaces them locally, posts acknowledgements, then uploads the
// local rows that are still unsent and records the sync result.
class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    suspend fun _syncLearnerGroup(): SyncResult {
        val tableId = 301
        val _syncDao =  _syncDao
        // For UmAppDatabase_Repo this gives "UmAppDatabaseSyncDao".
        val syncDaoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
        val entityName = LearnerGroup::class.simpleName
        Napier.d("SyncRepo: start sync of ${LearnerGroup::class.simpleName} ")
        //sync other masters with master

        val _entities: List<LearnerGroup> = _UmAppDatabaseSyncDao._findMasterUnsentLearnerGroup(
                clientId)
        if(_entities.isNotEmpty()) {
            // Rows are stored locally before the acknowledgement is posted, so a failed replace is
            // never acknowledged.
            _syncDao._replaceLearnerGroup(_entities)
            val ack = _entities.toEntityAck(true)
            Napier.d("DAONAME=" + syncDaoName + " / " + this::class.simpleName)
            //Acknowledge the received entities to the server
            httpClient.postEntityAck(ack, endpoint, "$dbPath/$syncDaoName/_ack" +
                    "${LearnerGroup::class.simpleName}Received", this)
        }
        //upload local unsent items
        val localUnsent = _syncDao._findLocalUnsentLearnerGroup(0, 100)
        // At most 100 rows are sent per call. Any rows beyond that wait for a later sync.
        if(localUnsent.isNotEmpty()) {
            httpClient.post<Unit> {
                url {
                    takeFrom(endpoint)
                    // Appends to the endpoint's own path, e.g. "<endpoint
                    // path><dbPath>/UmAppDatabaseSyncDao/_replaceLearnerGroup".
                    encodedPath = "$encodedPath$dbPath/$syncDaoName/_replace$entityName"
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(
                    localUnsent,
                    ContentType.Application.Json.withUtf8Charset()
                )
            }
            // The tracker rows are written only after the post returns. If the upload throws, they
            // are not written and the rows stay unsent for the next sync.
            val syncableLocalUnsent = localUnsent.toSyncableTrk(false)
            _syncDao._replaceLearnerGroup_trk(syncableLocalUnsent)
        }

        val syncResult = SyncResult(
                tableId = tableId,
                status = 2,
                received = _entities.size,
                sent = localUnsent.size)
        Napier.d("SyncRepo: ${LearnerGroup::class.simpleName} DONE - Received ${syncResult.received} / " +
                "Sent ${syncResult.sent}")
        // A result is recorded even when both counts are zero.
        syncHelperEntitiesDao.insertSyncResult(syncResult)
        return syncResult
    }

}
