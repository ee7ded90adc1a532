/*
 * Builds a GET request for one page of CourseBlockDao/findAllCourseBlockByClazzUidAsPagingSource
 * on the repository endpoint. It carries the filter values, collapseList and the paging values
 * taken from loadParams as query parameters. After execution, the response is passed to the
 * repository database and then used to produce the Boolean that invoke returns. Any Exception is
 * caught only to be passed on with the endpoint and path, then rethrown, so a failed page reaches
 * the caller.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.construct
import com.mineza.door.http.setPagingParams
import com.mineza.door.http.setRepoHeaders
import com.mineza.door.replication.handleRepoTransactionRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Fetches one page of the course blocks of a clazz from the server into the local database; failures are logged
 * and rethrown.
 */
@Suppress("LocalVariableName")
internal class FindAllCourseBlocksByClazzAsPagingLambda(private val repo: CourseBlockDao_Repo,
    private val clazzUid: Long,
    private val collapseList: List<Long>,
    private val includeInactive: Boolean,
    private val includeHidden: Boolean,
    private val hideUntilFilterTime: Long,
    private val accountPersonUid: Long,
) : suspend (b.e.bD<Int>) -> Boolean {

  override suspend fun invoke(loadParams: b.e.bD<Int>): Boolean {
    val _endpoint = repo.endpoint
    val _dbPath = "CourseBlockDao/findAllCourseBlockByClazzUidAsPagingSource"
    try {
      val _httpClient = repo.httpClient
      val _builder = HttpRequestBuilder()
      _builder.construct(repo.endpoint.config, _dbPath)
      _builder.setRepoHeaders(repo.endpoint)
      _builder.header("cache-control", "no-store")
      _builder.parameter("clazzUid", repo.endpoint.config.json.encodeToString(Long.serializer(), clazzUid))
      // The list is encoded as a JSON array, so [3, 7] is sent as [3,7] and an empty list as [].
      _builder.parameter("collapseList", repo.endpoint.config.json.encodeToString(ListSerializer(Long.serializer()), collapseList))
      _builder.parameter("includeInactive", repo.endpoint.config.json.encodeToString(Boolean.serializer(), includeInactive))
      _builder.parameter("includeHidden", repo.endpoint.config.json.encodeToString(Boolean.serializer(), includeHidden))
      _builder.parameter("hideUntilFilterTime", repo.endpoint.config.json.encodeToString(Long.serializer(), hideUntilFilterTime))
      _builder.parameter("accountPersonUid", repo.endpoint.config.json.encodeToString(Long.serializer(), accountPersonUid))
      // The serializer passed is Int's nullable form, which encodes null as well as whole numbers.
      _builder.setPagingParams(repo.endpoint.config.json, Int.serializer().nullable, loadParams)
      _builder.method = HttpMethod.Get
      val _resp = HttpStatement(_builder, _httpClient).execute()
      // The response goes to the database first; the same response object then yields the return
      // value.
      repo.db.handleRepoTransactionRequest(_resp, repo.endpoint.config.json)
      return com.b.a.a.a.a(_resp)
    } catch(e: Exception) {
      io.a.a.a.f.a.a(e, "DoorLog") { "$_endpoint: exception replicating $_dbPath" }
      // Rethrowing means the caller never receives a Boolean for a failed request.
      throw e
    }
  }
}
