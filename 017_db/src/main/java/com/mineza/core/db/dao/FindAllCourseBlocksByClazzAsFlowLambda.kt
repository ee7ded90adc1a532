/*
 * Builds a GET request for the CourseBlockDao/findAllCourseBlockByClazzUidAsFlow path on the
 * repository endpoint and sends it with the repository's client. The five constructor values go as
 * query parameters encoded with the endpoint's Json. The response is then passed to the repository
 * database along with that Json. The class is itself a no-argument suspend function, and any
 * Exception from building, sending or handling the request is caught inside invoke, so callers see
 * normal completion.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.construct
import com.mineza.door.http.setRepoHeaders
import com.mineza.door.replication.handleRepoTransactionRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.serialization.builtins.serializer

/**
 * Fetches the course blocks of a clazz from the server into the local database; failures are only logged.
 */
@Suppress("LocalVariableName")
internal class FindAllCourseBlocksByClazzAsFlowLambda(private val repo: CourseBlockDao_Repo,
    private val clazzUid: Long,
    private val includeInactive: Boolean,
    private val includeHidden: Boolean,
    private val hideUntilFilterTime: Long,
    private val accountPersonUid: Long,
) : suspend () -> Unit {

  override suspend fun invoke() {
    val _endpoint = repo.endpoint
    // Kept outside the try, like _endpoint, so the catch block can name both in its message.
    val _dbPath = "CourseBlockDao/findAllCourseBlockByClazzUidAsFlow"
    try {
      val _httpClient = repo.httpClient
      val _builder = HttpRequestBuilder()
      // The builder is set up from the endpoint config and this path first, then given headers and
      // parameters; the method is set last, before execute.
      _builder.construct(repo.endpoint.config, _dbPath)
      _builder.setRepoHeaders(repo.endpoint)
      _builder.header("cache-control", "no-store")
      // Each value is encoded to a JSON string, so clazzUid 42 is sent as 42 and includeInactive
      // true as true.
      _builder.parameter("clazzUid", repo.endpoint.config.json.encodeToString(Long.serializer(), clazzUid))
      _builder.parameter("includeInactive", repo.endpoint.config.json.encodeToString(Boolean.serializer(), includeInactive))
      _builder.parameter("includeHidden", repo.endpoint.config.json.encodeToString(Boolean.serializer(), includeHidden))
      _builder.parameter("hideUntilFilterTime", repo.endpoint.config.json.encodeToString(Long.serializer(), hideUntilFilterTime))
      _builder.parameter("accountPersonUid", repo.endpoint.config.json.encodeToString(Long.serializer(), accountPersonUid))
      _builder.method = HttpMethod.Get
      val _resp = HttpStatement(_builder, _httpClient).execute()
      repo.db.handleRepoTransactionRequest(_resp, repo.endpoint.config.json)
    } catch(e: Exception) {
      // The exception, the DoorLog tag and a message lambda are passed here, and nothing is
      // rethrown.
      io.a.a.a.f.a.a(e, "DoorLog") { "$_endpoint: exception replicating $_dbPath" }
    }
  }
}
