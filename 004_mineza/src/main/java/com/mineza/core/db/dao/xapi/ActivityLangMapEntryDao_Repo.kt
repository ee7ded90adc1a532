/*
 * Wraps a local ActivityLangMapEntryDao with server sync. The write methods pass straight to the
 * local DAO inside the repository's change monitor for the "ActivityLangMapEntry" table. The read
 * method first fetches from the server and merges the reply into _db, then answers from the local
 * DAO. So local rows stay the single source of query results.
 */
package com.mineza.core.db.dao.xapi

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.doorNodeIdHeader
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.replication.onClientRepoDoorMessageHttpResponse
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.entities.xapi.ActivityLangMapEntry

import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter

import kotlinx.serialization.builtins.serializer

class ActivityLangMapEntryDao_Repo(
        val _db: RoomDatabase,
        val _repo: DoorDatabaseRepository,
        val _dao: ActivityLangMapEntryDao,
        val _httpClient: HttpClient,
        val _clientId: Long,
        val _endpoint: String
            ) : ActivityLangMapEntryDao() {

    /**
     * Each write runs inside the change monitor keyed by this table name, so the repository can
     * track changes to ActivityLangMapEntry made through this DAO.
     */
    override suspend fun upsertList(entities: List<ActivityLangMapEntry>) {
        return _repo.withRepoChangeMonitorAsync("ActivityLangMapEntry") {
        _dao.upsertList(entities)
        }
    }

    override suspend fun upsertIfInteractionEntityExists(almeActivityUid: Long, almeHash: Long, almePropName: String?, almeLangCode: String?, almeValue: String?, almeAieHash: Long, almeLastMod: Long) {
        return _repo.withRepoChangeMonitorAsync("ActivityLangMapEntry") {
        _dao.upsertIfInteractionEntityExists(almeActivityUid, almeHash, almePropName, almeLangCode, almeValue, almeAieHash, almeLastMod)
        }
    }

    override suspend fun updateIfChanged(almeActivityUid: Long, almeHash: Long, almeValue: String?, almeLastMod: Long) {
        return _repo.withRepoChangeMonitorAsync("ActivityLangMapEntry") {
        _dao.updateIfChanged(almeActivityUid, almeHash, almeValue, almeLastMod)
        }
    }

    override suspend fun findAllByActivityUid(activityUid: Long): List<ActivityLangMapEntry> {
        // Pull changes from the server first; on failure log and fall back to local data
        try {
            val _response = _httpClient.get {
                setRepoUrl(_repo.config, "ActivityLangMapEntryDao/findAllByActivityUid")
                doorNodeIdHeader(_repo)
                // Asks that no cached response is used, so each lookup makes a fresh request.
                header("cache-control", "no-store")
                // The uid is sent as JSON text; for example, 42 is sent as 42.
                parameter("activityUid", _repo.config.json.encodeToString(Long.serializer(), activityUid))
            }
            // Merging before the query below means rows just pulled from the server are already
            // present when the local DAO is read.
            _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
        }catch(exception: Exception) {
            Napier.v(throwable = exception, tag = "DoorLog") {
                "$_repo: repoHttpRequestWithFallback: exception for ActivityLangMapEntryDao/findAllByActivityUid"
            }
        }
        // Runs whether or not the request succeeded, so offline calls still return whatever is
        // stored locally.
        return _dao.findAllByActivityUid(activityUid)
    }
}
