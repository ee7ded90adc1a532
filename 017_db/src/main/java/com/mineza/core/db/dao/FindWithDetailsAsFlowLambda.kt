/*
 * Fetches one content entry's details over HTTP for a given entry, class, course block and account
 * person, then hands the response to handleReplicationResponse on generated_db. The request runs
 * inside replicateHttpRequestCatchAndLog, which receives the log tag built below.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.addRepositoryHeaders
import com.mineza.door.http.setRepoUrl
import com.mineza.door.replication.handleReplicationResponse
import com.mineza.door.replication.replicateHttpRequestCatchAndLog
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import kotlinx.serialization.builtins.serializer

// Requests the entry details from the server and stores the response locally; failures are logged.
internal class FindWithDetailsAsFlowLambda(private val repository: ContentEntryDao_Repo,
    private val contentEntryUid: Long,
    private val clazzUid: Long, private val courseBlockUid: Long,
    private val accountPersonUid: Long) : suspend () -> Unit {
  override suspend fun invoke() {
    val loadHelper_findByContentUidAnd_dbResult0 = repository.db
    // The tag is the same path passed to setRepoUrl, so log lines name the endpoint that was
    // called.
    val loadHelper_findByContentUidAnd_logTag = "ContentEntryDao/findByContentEntryUidWithDetailsAsFlow"
    loadHelper_findByContentUidAnd_dbResult0.replicateHttpRequestCatchAndLog(loadHelper_findByContentUidAnd_logTag) {
      val httpResult = repository.httpClient
          .get {
        setRepoUrl(repository.db.config, "ContentEntryDao/findByContentEntryUidWithDetailsAsFlow")
        addRepositoryHeaders(repository.db)
        // no-store asks any HTTP cache on the way not to keep the response.
        header("cache-control", "no-store")
        // Each id is JSON-encoded with floatJson before sending; a Long such as 42 encodes as the
        // text 42.
        parameter("contentEntryUid",
            repository.db.config.floatJson.encodeToString(Long.serializer(), contentEntryUid))
        parameter("clazzUid",
            repository.db.config.floatJson.encodeToString(Long.serializer(), clazzUid))
        parameter("courseBlockUid",
            repository.db.config.floatJson.encodeToString(Long.serializer(), courseBlockUid))
        parameter("accountPersonUid",
            repository.db.config.floatJson.encodeToString(Long.serializer(), accountPersonUid))
      }
      repository.generated_db.handleReplicationResponse(httpResult, repository.db.config.floatJson)
    }
  }
}
