/*
 * Sends one GET to StatementDao/findStatusForStudentsInClazzAsFlow for a class, a list of student
 * person uids and the account person. It passes the response and the local database to
 * handleReplicationResponse. Unlike the paged fetchers, it takes no page parameters and returns
 * nothing, and it runs through replicateHttpRequestCatchAndLog rather than the throwing variant.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.door.ext.addRepositoryHeaders
import com.mineza.door.ext.replicateHttpRequestCatchAndLog
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.http.handleReplicationResponse
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Requests the status of the given students in a class from the server. Failures are logged
 * and not rethrown.
 */
internal class FindStatusForStudentsInClazzAsFlowSuspend(
    private val repo: StatementDao_Repo,
    private val clazzUid: Long,
    private val studentPersonUids: List<Long>,
    private val accountPersonUid: Long
) {
    /**
     * Returns Unit, so the caller cannot tell from the result whether the request succeeded or
     * whether the response came from a cache.
     */
    suspend operator fun invoke() {
        repo.repository.replicateHttpRequestCatchAndLog("StatementDao/findStatusForStudentsInClazzAsFlow") {
            val response = repo.httpClient.get {
                setRepoUrl(repo.repository.config, "StatementDao/findStatusForStudentsInClazzAsFlow")
                addRepositoryHeaders(repo.repository)
                header("cache-control", "no-store")
                parameter("clazzUid", repo.repository.config.json.encodeToString(Long.serializer(), clazzUid))
                // All the students go in one parameter as a JSON array such as [5,9], so the query
                // string grows with the list.
                parameter("studentPersonUids", repo.repository.config.json.encodeToString(ListSerializer(Long.serializer()), studentPersonUids))
                parameter("accountPersonUid", repo.repository.config.json.encodeToString(Long.serializer(), accountPersonUid))
            }
            handleReplicationResponse(repo.db, response, repo.repository.config.json)
        }
    }
}
