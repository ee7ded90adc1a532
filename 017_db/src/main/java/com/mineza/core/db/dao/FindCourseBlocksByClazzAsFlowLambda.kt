/*
 * Builds a GET request for CourseBlockDao/findByClazzUidAsFlow on the repository endpoint, with
 * clazzUid as its only query parameter. It executes the request with the repository's client and
 * passes the response, with the endpoint's Json, to the repository database. As a no-argument
 * suspend function it returns nothing, and any Exception is caught inside invoke.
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
internal class FindCourseBlocksByClazzAsFlowLambda(private val repo: CourseBlockDao_Repo,
    private val clazzUid: Long,
) : suspend () -> Unit {

  override suspend fun invoke() {
    val _endpoint = repo.endpoint
    val _dbPath = "CourseBlockDao/findByClazzUidAsFlow"
    try {
      val _httpClient = repo.httpClient
      val _builder = HttpRequestBuilder()
      _builder.construct(repo.endpoint.config, _dbPath)
      _builder.setRepoHeaders(repo.endpoint)
      _builder.header("cache-control", "no-store")
      // Encoded with the endpoint's Json, so clazzUid 42 goes out as 42.
      _builder.parameter("clazzUid", repo.endpoint.config.json.encodeToString(Long.serializer(), clazzUid))
      _builder.method = HttpMethod.Get
      val _resp = HttpStatement(_builder, _httpClient).execute()
      // Reached only if execute returns; a failure here or in execute goes to the catch, which
      // does not rethrow.
      repo.db.handleRepoTransactionRequest(_resp, repo.endpoint.config.json)
    } catch(e: Exception) {
      io.a.a.a.f.a.a(e, "DoorLog") { "$_endpoint: exception replicating $_dbPath" }
    }
  }
}
