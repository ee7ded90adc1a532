/*
 * Loads one page of class logs from the remote repository as a suspend function that takes paging
 * load params. It builds a GET request for ClazzLogDao/findByClazzUidAsFactory, sends clazzUid,
 * excludeStatus and the paging params as JSON-encoded query parameters, and executes it with the
 * repository's HTTP client. handleDoorMessageResponse then processes the response against repo.db.
 * The result is whether the response reports it is ready for the next page.
 */
package com.mineza.core.db.dao

import com.door.common.ext.isReadyForNextPage
import com.mineza.door.ext.addRepoHeaders
import com.mineza.door.ext.pagingSourceLoadParameters
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.message.handleDoorMessageResponse
import http.request.ext.header
import http.request.ext.parameter
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.logging.multiplatform.core.api.Logger
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import paging.common.PagingSourceLoadParams

internal class ClazzLogFactoryQuery(private val repo: ClazzLogDao_Repo, private val clazzUid: Long, private val excludeStatus: Int) : suspend (PagingSourceLoadParams<kotlin.Int>) -> kotlin.Boolean {
    override suspend fun invoke(p1: PagingSourceLoadParams<kotlin.Int>) : kotlin.Boolean {
      val _repo = repo.repository
      val _path = "ClazzLogDao/findByClazzUidAsFactory"
        try {
      val _client = repo.httpClient
            val io_ktor_client_request_request = HttpRequestBuilder().apply {
        setRepoUrl(_repo.config, _path)
        
        addRepoHeaders(_repo)
        // no-store tells HTTP caches not to store this request or its response.
        header("cache-control", "no-store")
                        // Values are JSON-encoded with the repository config's Json, so a clazzUid
                        // of 42 is sent as the text 42.
                        parameter("clazzUid", _repo.config.json.encodeToString(Long.serializer(), clazzUid))
                parameter("excludeStatus", _repo.config.json.encodeToString(Int.serializer(), excludeStatus))
                // The key serializer is a nullable Int, matching PagingSourceLoadParams<Int> whose
                // load key can be null.
                pagingSourceLoadParameters(_repo.config.json, Int.serializer().nullable, p1)
        method = HttpMethod.Get
      }

      val io_ktor_client_statement_statement = HttpStatement(io_ktor_client_request_request, _client)
          val io_ktor_client_statement_HttpStatement_execute_result = io_ktor_client_statement_statement.execute()
          handleDoorMessageResponse(repo.db, io_ktor_client_statement_HttpStatement_execute_result, _repo.config.json)
          return@invoke io_ktor_client_statement_HttpStatement_execute_result.isReadyForNextPage()
        }catch(_e: Exception) {
          Logger.error(_e, "DoorLog") { "${_repo} ${_path}" }
          throw _e
        }
  }
}
