/*
 * Repository SiteDao that wraps a local DAO with replication behaviour from the Door library.
 * Updates run inside insertReplicationOperationForEntity for the Site entity. getSiteAsync first
 * makes an HTTP GET to the repo endpoint and hands the response to replicateHttpResponse before
 * answering from the local DAO. getAuthSalt reads only locally.
 */
package com.mineza.core.db.dao

import com.mineza.door.ReplicationConfig
import com.mineza.door.database.DoorDatabase
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.ext.setReplicationNodeIdHeader
import com.mineza.door.http.insertReplicationOperationForEntity
import com.mineza.door.http.replicateHttpResponse
import com.mineza.door.http.repoReplicateHttpRequest
import com.mineza.door.replication.ReplicationScheduler
import com.mineza.lib.db.entities.Site
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import kotlinx.coroutines.flow.Flow

class SiteDao_Repo(
    val db: DoorDatabase,
    val config: ReplicationConfig,
    val _dao: SiteDao,

    
            val _httpClient: HttpClient, _clientId: Long, _endpoint: String): SiteDao() {

    private val _repo = ReplicationScheduler(config)

    override suspend fun updateSite(db: Site)  {
        insertReplicationOperationForEntity(config, "Site") {
            _dao.updateSite(db)
        }
    }
    override suspend fun getSiteAsync(): Site?  {
        // The endpoint name matches the path set on the request, which keeps the operation key and
        // the URL consistent.
        repoReplicateHttpRequest(config, "SiteDao/getSiteAsync") {
            val _response = _httpClient.get {
                setRepoUrl(config.repoConfig, "SiteDao/getSiteAsync")
                setReplicationNodeIdHeader(config)
                // The standard no-store directive asks HTTP caches not to keep this response.
                header("cache-control", "no-store")
            }

            replicateHttpResponse(db, _response, config.repoConfig.json)
        }

        
        // Whatever the remote step did, the returned value always comes from the local DAO.
        return _dao.getSiteAsync()
    }
    override suspend fun getAuthSalt(): String?  {
        
        return _dao.getAuthSalt()
    }
    override fun getSiteLive(): Flow<Site?>  {
        // The local live Flow is mirrored through the ReplicationScheduler, with getSiteAsync
        // given as the block that performs the remote fetch.
        return _repo.mirrorFlow(_dao.getSiteLive()) {
            getSiteAsync()
        }
    }

}
