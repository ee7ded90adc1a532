/*
 * Puts a server-backed layer in front of a local SiteDao by handing every call to `_dao`.
 * getSiteAsync and getSiteAsFlow first send an HTTP GET for the matching repo path and pass the
 * response to the database. Only then does the data come from local storage. The other reads go
 * straight to the local DAO. Each write runs inside the repository's change monitor, labelled with
 * the "Site" table name.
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
import com.mineza.door.replication.withRepoChangeMonitor
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.entities.Site

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header

import kotlinx.coroutines.flow.Flow

class SiteDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: SiteDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
): SiteDao(), RepositoryDaoWithFlowHelper {

    override val repoDaoFlowHelper = RepoDaoFlowHelper(_repo)

    /**
     * Reads only from local storage and sends no server request, unlike getSiteAsync.
     */
    override open fun getSite(): Site? {
        return _dao.getSite()
    }

    override open suspend fun getSiteAsync(): Site? {
        //Pull data from the server into the local database, then read it locally.
        _repo.replicateHttpRequestCatchAndLog(repoPath = "SiteDao/getSiteAsync") {
            val _response = _httpClient.get {
                setRepoUrl(_repo.config, "SiteDao/getSiteAsync")
                doorNodeIdHeader(_repo)
                // The no-store header asks that the reply not be served from or saved to an HTTP
                // cache, so each call reaches the server.
                header("cache-control", "no-store")
            }
            // This must finish before the local read below so that the read can see whatever this
            // response brought in.
            _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
        }

        return _dao.getSiteAsync()
    }

    /**
     * The salt comes only from local storage, so it is whatever the last fetch left there.
     */
    override open suspend fun getSiteAuthSaltAsync(): String? {
        return _dao.getSiteAuthSaltAsync()
    }

    override open  fun getSiteAsFlow(): Flow<com.mineza.lib.db.entities.Site?> {
        // The local flow is wrapped together with a fetch block that mirrors getSiteAsync under
        // its own repo path, and the helper decides when that block runs.
        return repoDaoFlowHelper.asRepoFlow(_dao.getSiteAsFlow()) {
            //Pull data from the server into the local database.
            _repo.replicateHttpRequestCatchAndLog(repoPath = "SiteDao/getSiteAsFlow") {
                val _response = _httpClient.get {
                    setRepoUrl(_repo.config, "SiteDao/getSiteAsFlow")
                    doorNodeIdHeader(_repo)
                    header("cache-control", "no-store")
                }
                _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
            }
        }
    }

    override open suspend fun replaceAsync(site: Site): Long {
        // Every write returns the local DAO's result as is, and the wrapper only adds the "Site"
        // table label for the change monitor.
        return _repo.withRepoChangeMonitorAsync("Site") {
            _dao.replaceAsync(site)
        }
    }

    override open fun insert(site: Site): Long {
        return _repo.withRepoChangeMonitor("Site") {
            _dao.insert(site)
        }
    }

    override open suspend fun insertAsync(site: Site): Long {
        return _repo.withRepoChangeMonitorAsync("Site") {
            _dao.insertAsync(site)
        }
    }
    /**
     * The parameter named workspace holds a Site and goes through the same monitored path as the
     * other writes.
     */
    override suspend fun updateAsync(workspace: Site) {
        return _repo.withRepoChangeMonitorAsync("Site") {
            _dao.updateAsync(workspace)
        }
    }
}
