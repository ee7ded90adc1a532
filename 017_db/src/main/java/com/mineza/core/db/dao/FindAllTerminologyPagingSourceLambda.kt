/*
 * Fetches a page of course terminology from the remote repository and stores the reply in the
 * local database. The work runs inside replicateHttpRequestOrThrow under the query name, and
 * inside it a GET to the same endpoint carries the repo headers and the paging load parameters,
 * serialised with the repo's JSON config and a nullable Int key.
 */
package com.mineza.core.db.dao

import com.common.util.ext.isReadFromRemote
import com.mineza.door.ext.addRepoHeaders
import com.mineza.door.ext.setPagingLoadParams
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.http.replicateHttpRequestOrThrow
import com.mineza.door.sync.receiveHttpResponse
import io.ktor.client.request.get
import io.ktor.client.request.header
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import paging.common.PagingLoadParams

internal class FindAllTerminologyPagingSourceLambda(private val _repo: CourseTerminologyDao_Repo) :
    suspend (PagingLoadParams<Int>) -> Boolean {
  public override suspend fun invoke(loadParams: PagingLoadParams<Int>): Boolean {
    val _stmtConfig = _repo.repo
    val _sqlQuery =
        "CourseTerminologyDao/findAllCourseTerminologyPagingSource"
    return _stmtConfig.replicateHttpRequestOrThrow(_sqlQuery) {
      val _httpClient = _repo.httpClient
      val _response = _httpClient.get {
        setRepoUrl(_repo.repo.config,
            "CourseTerminologyDao/findAllCourseTerminologyPagingSource")
        addRepoHeaders(_repo.repo)
        // no-store keeps HTTP caches from answering with a stored copy of the page.
        header("cache-control", "no-store")
        setPagingLoadParams(_repo.repo.config.json, Int.serializer().nullable, loadParams)
      }
      // The reply is written to the local database before the Boolean result is taken.
      _repo.db.receiveHttpResponse(_response, _repo.repo.config.json)
      // The lambda's result is whatever isReadFromRemote reports for this response.
      _response.isReadFromRemote()
    }
  }
}
