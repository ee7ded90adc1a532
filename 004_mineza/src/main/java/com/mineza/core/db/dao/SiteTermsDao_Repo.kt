/*
 * Wraps a SiteTermsDao so that the same queries and writes go through a replicating repository.
 * Some reads go straight to the local DAO. findAllTerms, findAvailableSiteTermLanguages and
 * findAllTermsAsListFlow first send an HTTP GET to the repository under a "SiteTermsDao/<method>"
 * path, pass the response to the database, then answer from the local DAO. Every write runs inside
 * withRepoChangeMonitorAsync for the "SiteTerms" table, sharing the one _repo with the reads.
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
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.SiteTermsWithLanguage

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.serializer

/**
 * _dao does the local work, and _repo supplies the config and JSON settings for requests.
 * _clientId and _endpoint are kept but not read by any method here.
 */
class SiteTermsDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: SiteTermsDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : SiteTermsDao(), RepositoryDaoWithFlowHelper {
    /**
     * Local-only read: no request is sent, so the result holds only rows already stored on this
     * node.
     */
    override suspend fun findSiteTerms(langCode: String): SiteTerms? {
        return _dao.findSiteTerms(langCode)
    }

    override suspend fun insertAsync(siteTerms: SiteTerms): Long {
        // The insert runs inside the change monitor for "SiteTerms", and the DAO's returned id is
        // passed through.
        return _repo.withRepoChangeMonitorAsync("SiteTerms") {
            _dao.insertAsync(siteTerms)
        }
    }

    override suspend fun findByUidAsync(uid: Long): SiteTerms? {
        return _dao.findByUidAsync(uid)
    }

    /**
     * Built once from _repo and shared by the flow query below.
     */
    override val repoDaoFlowHelper = RepoDaoFlowHelper(_repo)

    override fun findAllTermsAsListFlow(activeOnly: Int): Flow<List<SiteTerms>> {
        val _repoPath = "SiteTermsDao/findAllTermsAsListFlow"
        // Pairs the local DAO flow with a block that fetches from the repository, so the list
        // comes from the local table while the request runs alongside it.
        return repoDaoFlowHelper.asRepoFlow(_dao.findAllTermsAsListFlow(  activeOnly)) {
            _repo.replicateHttpRequestCatchAndLog(_repoPath) {
                _httpClient.get {
                    setRepoUrl(_repo.config, _repoPath)
                    doorNodeIdHeader(_repo)
                    // Standard HTTP directive that tells any cache not to store the response.
                    header("cache-control", "no-store")
                    // The argument is JSON-encoded before it is sent, so activeOnly = 1 goes out
                    // as the text "1".
                    parameter("activeOnly", _repo.config.json.encodeToString(Int.serializer(), activeOnly))
                }.also {
                    // The response goes to the database handler with the repo's JSON config before
                    // the block finishes.
                    _db.onClientRepoDoorMessageHttpResponse(it, _repo.config.json)
                }
            }
        }
    }

    override suspend fun findAllTerms(activeOnly: Int): List<SiteTerms> {
        val _repoPath = "SiteTermsDao/findAllTerms"
        _repo.replicateHttpRequestCatchAndLog(_repoPath) {
            _httpClient.get {
                setRepoUrl(_repo.config, _repoPath)
                doorNodeIdHeader(_repo)
                header("cache-control", "no-store")
                parameter("activeOnly", _repo.config.json.encodeToString(Int.serializer(), activeOnly))
            }.also {
                _db.onClientRepoDoorMessageHttpResponse(it, _repo.config.json)
            }
        }

        // This local read runs only after the request block returns, so it can see rows the
        // response handler stored.
        return _dao.findAllTerms(activeOnly,)
    }

    override suspend fun findAllWithLanguageAsList(): List<SiteTermsWithLanguage> {
        return _dao.findAllWithLanguageAsList()
    }

    override suspend fun upsertList(termList: List<SiteTerms>) {
        return _repo.withRepoChangeMonitorAsync("SiteTerms") {
            _dao.upsertList(termList,)
        }
    }

    override suspend fun updateActiveByUid(sTermsUid: Long, active: Boolean, changeTime: Long) {
        return _repo.withRepoChangeMonitorAsync("SiteTerms") {
            _dao.updateActiveByUid(sTermsUid, active, changeTime)
        }
    }

    override suspend fun findAvailableSiteTermLanguages(active: Int): List<String> {
        val _repoPath = "SiteTermsDao/findAvailableSiteTermLanguages"
        _repo.replicateHttpRequestCatchAndLog(_repoPath) {
            _httpClient.get {
                setRepoUrl(_repo.config, _repoPath)
                doorNodeIdHeader(_repo)
                header("cache-control", "no-store")
                parameter("active", _repo.config.json.encodeToString(Int.serializer(), active))
            }.also {
                _db.onClientRepoDoorMessageHttpResponse(it, _repo.config.json)
            }
        }

        // Same order as findAllTerms: the request comes first, then the answer is read from the
        // local DAO.
        return _dao.findAvailableSiteTermLanguages(active,)
    }

    override suspend fun findLatestByLanguage(lang: String): SiteTerms? {
        return _dao.findLatestByLanguage(lang)
    }

    override suspend fun insertListAsync(entityList: List<SiteTerms>) {
        return _repo.withRepoChangeMonitorAsync("SiteTerms") {
            _dao.insertListAsync(entityList)
        }
    }

    override suspend fun updateListAsync(entityList: List<SiteTerms>) {
        // Like the other writes, the update is wrapped in the "SiteTerms" change monitor.
        return _repo.withRepoChangeMonitorAsync("SiteTerms") {
            _dao.updateListAsync(entityList)
        }
    }
}
