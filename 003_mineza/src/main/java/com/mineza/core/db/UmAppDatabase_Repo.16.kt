package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.CustomFieldValueOption
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo : UmAppDatabase(), DoorDatabaseSyncRepository {

    // Syncs custom field value options: stores new entities received from the master and
    // acknowledges them, sends locally unsent entities to the server, and records the sync result.
    suspend fun _syncCustomFieldValueOption(): SyncResult {
        val repo = _UmAppDatabaseSyncDao
        val dao = _syncDao
        val tableId = 55
        // Gives "UmAppDatabaseSyncDao" here, because "UmAppDatabase_Repo" loses its "_Repo" suffix
        // before "SyncDao" is appended. The endpoint paths below are built from this name.
        val daoName = this::class.simpleName?.removeSuffix("_Repo") + "SyncDao"
        val entityName = CustomFieldValueOption::class.simpleName

        val tag = "SyncRepo"
        Napier.d("$tag: start sync of ${CustomFieldValueOption::class.simpleName} ")

        //1. receive any new entities
        val daoMasterUnsent = repo._findMasterUnsentCustomFieldValueOption()
        if(daoMasterUnsent.isNotEmpty()) {
            // Rows are stored before the ack is posted. If the ack fails, they are kept locally
            // but stay unacknowledged on the master.
            dao._replaceCustomFieldValueOption(daoMasterUnsent) //we have something to insert!

            val daoReq = daoMasterUnsent.toEntityAck(true)

            //ack daoMasterUnsent
            Napier.d("DAONAME=$daoName / ${this::class.simpleName}")
            // For example "$dbPath/UmAppDatabaseSyncDao/_ackCustomFieldValueOptionReceived".
            httpClient.postEntityAck(daoReq, endpoint, "$dbPath/$daoName/_ack${CustomFieldValueOption::class.simpleName}Received", this)
        }

        //Second part: send local unsent
        val localUnsent = _syncDao._findLocalUnsentCustomFieldValueOption(0, 100)
        if(localUnsent.isNotEmpty()) {
            // The tracking rows are marked only after this post returns. If it throws, the local
            // rows stay unsent and are picked up by a later sync.
            httpClient.post<Unit> {
                url {
                    takeFrom("$endpoint$dbPath/$daoName/_tracking$entityName")
                }
                dbVersionHeader(db)
                body = defaultSerializer().write(localUnsent, ContentType.Application.Json.withUtf8Charset())
            }

            //update locallyUnsent
            dao._replaceCustomFieldValueOption_trk(localUnsent.toSyncableTrk(false))
        }

        val result = SyncResult(tableId = tableId, tableResult = 2, sent = localUnsent.size,
                received = daoMasterUnsent.size)

        Napier.d("$tag: ${CustomFieldValueOption::class.simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
        // The result is recorded even when nothing was sent or received.
        syncHelperEntitiesDao.insertSyncResult(result)
        return result
    }
}
