/*
 * Wraps a local ContentEntryVersionDao so that its calls pass through a repository layer. Plain
 * lookups and the cache-lock query go straight to the local DAO. Writes run inside a repository
 * change monitor named by a table. Two lookups by content entry uid first GET the server, then let
 * the database handle the reply before the local data is read. The flow lookup hands that same
 * fetch to a helper built from the same repository.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.doorNodeIdHeader
import com.mineza.door.ext.replicateHttpRequestCatchAndLog
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.http.RepoDaoFlowHelper
import com.mineza.door.http.RepositoryDaoWithFlowHelper
import com.mineza.door.replication.onClientRepoDoorMessageHttpResponse
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.entities.ContentEntryVersion

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.serializer

class ContentEntryVersionDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: ContentEntryVersionDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
): ContentEntryVersionDao(), RepositoryDaoWithFlowHelper {

    /**
     * Built once from _repo; only findLatestByContentEntryUidAsFlow uses it, to attach the server
     * fetch to a local flow.
     */
    override val repoDaoFlowHelper: RepoDaoFlowHelper = RepoDaoFlowHelper(_repo)


    override suspend fun findByUidAsync(cevUid: Long): ContentEntryVersion? {
        return _dao.findByUidAsync(cevUid)
    }


    /**
     * Returns the local DAO's result unchanged; the monitor only wraps the call under the
     * ContentEntryVersion table name.
     */
    override suspend fun insertAsync(contentEntryVersion: ContentEntryVersion): Long {
        return _repo.withRepoChangeMonitorAsync("ContentEntryVersion") {
            _dao.insertAsync(contentEntryVersion)
        }
    }


    override suspend fun findLatestVersionUidByContentEntryUidEntity(contentEntryUid: Long): ContentEntryVersion? {
        // Pull the latest data from the server first; failures are logged and the local result is used
        _repo.replicateHttpRequestCatchAndLog(repoPath = "ContentEntryVersionDao/findLatestVersionUidByContentEntryUidEntity") {
            val _response = _httpClient.get {
                setRepoUrl(_repo.config, "ContentEntryVersionDao/findLatestVersionUidByContentEntryUidEntity")
                doorNodeIdHeader(_repo)
                header("cache-control", "no-store")
                // The uid is JSON-encoded with the repository's configured Json, so 42 is sent as
                // contentEntryUid=42.
                parameter("contentEntryUid", _repo.config.json.encodeToString(
                    Long.serializer(), contentEntryUid))
            }
            // The reply is handled before the local query below, so any rows it stores can show up
            // in the result.
            _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
        }

        return _dao.findLatestVersionUidByContentEntryUidEntity(contentEntryUid)
    }


    override fun findLatestByContentEntryUidAsFlow(contentEntryUid: Long): Flow<ContentEntryVersion?> {
        // The local flow is the data source; the block holds the same request as the suspend
        // lookup, sent under its own path.
        return repoDaoFlowHelper.asRepoFlow(_dao.findLatestByContentEntryUidAsFlow(contentEntryUid)) {
            _repo.replicateHttpRequestCatchAndLog(repoPath = "ContentEntryVersionDao/findLatestByContentEntryUidAsFlow") {
                val _response = _httpClient.get {
                    setRepoUrl(_repo.config, "ContentEntryVersionDao/findLatestByContentEntryUidAsFlow")
                    doorNodeIdHeader(_repo)
                    header("cache-control", "no-store")
                    parameter("contentEntryUid", _repo.config.json.encodeToString(
                        Long.serializer(), contentEntryUid))
                }
                _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
            }
        }
    }


    override suspend fun updateTransferJobItemEtag(entityUid: Long, transferJobItemUid: Int) {
        // Unlike insertAsync, this monitor is named TransferJobItem, not ContentEntryVersion.
        _repo.withRepoChangeMonitorAsync("TransferJobItem") {
            _dao.updateTransferJobItemEtag(entityUid, transferJobItemUid)
        }
    }


    /**
     * Local only: no server request is made, so the list reflects just this device's database.
     */
    override suspend fun findContentEntryVersionsWithoutCacheLock(): List<ContentEntryVersion> {
        return _dao.findContentEntryVersionsWithoutCacheLock()
    }

}
