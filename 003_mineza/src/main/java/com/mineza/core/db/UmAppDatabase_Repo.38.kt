package com.mineza.core.db

import com.github.aakira.napier.Napier
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.SyncResult
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.withUtf8Charset
import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import com.mineza.lib.db.entities.toEntityAck
import com.mineza.lib.db.entities.toSyncableTrk
import io.ktor.client.HttpClient
import io.ktor.client.features.json.defaultSerializer
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.takeFrom

class UmAppDatabase_Repo(override val db: UmAppDatabase, override val endpoint: String, override val httpClient: HttpClient, override val dbPath: String) : UmAppDatabase(), DoorDatabaseSyncRepository {

    // Stores new ContextXObjectStatementJoin entities from the master and acknowledges them,
    // then sends local unsent entities to the server and records the sync result.
    suspend fun _syncContextXObjectStatementJoin():SyncResult {
        val tableId = 66
        val _repo = _UmAppDatabaseSyncDao
        val _dao = _syncDao

        // For UmAppDatabase_Repo this gives "UmAppDatabaseSyncDao", the path segment used in both
        // server URLs.
        val daoName = this::class.simpleName?.removeSuffix("_Repo") +"SyncDao"

        val _entityName = ContextXObjectStatementJoin::class.simpleName
        Napier.d("SyncRepo: start sync of ${ContextXObjectStatementJoin::class.simpleName} ")
        val _masterNewEntities = _repo._findMasterUnsentContextXObjectStatementJoin()
        if(_masterNewEntities.isNotEmpty()) {
			// Entities are stored locally before the ack is posted, so if the replace throws, no
			// ack goes out.
			_dao._replaceContextXObjectStatementJoin(_masterNewEntities)

			val _masterAcks = _masterNewEntities.toEntityAck(true)

			Napier.d("DAONAME="+daoName+" / "+this::class.simpleName)
			httpClient.postEntityAck(_masterAcks, endpoint,
					dbPath+"/"+daoName+"/_ack"+ContextXObjectStatementJoin::class.simpleName+"Received", this)

		}

	val _localUnsentEntities = _syncDao._findLocalUnsentContextXObjectStatementJoin(0,100)
	if(_localUnsentEntities.isNotEmpty()){
		httpClient.post<Unit> {
				url {
					// With that daoName the path ends
					// "/UmAppDatabaseSyncDao/_syncContextXObjectStatementJoin".
					takeFrom("${endpoint}${dbPath}/${daoName}/_sync${_entityName}")
				}
				dbVersionHeader(db)
				body = defaultSerializer().write(_localUnsentEntities, ContentType.Application.Json.withUtf8Charset())
		}
			// Tracker rows are written only after the post returns without throwing; if it throws,
			// these entities are left unmarked here.
			_dao._replaceContextXObjectStatementJoin_trk(_localUnsentEntities.toSyncableTrk(false))
		}
		// When neither list has rows, sent and received are 0, and the result is still recorded.
		return SyncResult(tableId = tableId, status = 2, sent = _localUnsentEntities.size, received = _masterNewEntities.size)
			.also { result ->
				Napier.d("SyncRepo: ${ContextXObjectStatementJoin::class.simpleName} DONE - Received ${result.received} / Sent ${result.sent}")
				syncHelperEntitiesDao.insertSyncResult(result)
				}
    }
}
