/*
 * Fetches one page of class search results from the remote repository and passes the server's
 * response on to the local database. The query values and the page request are JSON-encoded into
 * query parameters of one GET request. The response then goes to receiveReplications, and after
 * that the same response decides the result: true means the server marked the end of pagination.
 * Any failure is logged under the request name and then thrown again.
 */
package com.mineza.core.db.dao

import com.repo.paging.response.isEndOfPaginationReached
import com.mineza.door.http.addRepoHeaders
import com.mineza.door.http.setPagingParams
import com.mineza.door.http.setRepoUrl
import com.mineza.door.replication.receiveReplications
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.log.kit.core.api.Log
import kotlinx.serialization.serializer
import paging.common.PagingLoadParams

internal class FindClazzesWithPermissionLambda(private val repo: ClazzDao_Repo,private val searchQuery: String,private val accountPersonUid: Long,private val excludeSelectedClazzList: List<Long>,private val sortOrder: Int,private val filter: Int,private val currentTime: Long,private val permission: Long,){
  /**
   * The load params carry the requested page key and size, and setPagingParams copies them into
   * the request. The Boolean result comes from isEndOfPaginationReached reading the response, not
   * from counting the rows received.
   */
  suspend operator fun invoke(_result: PagingLoadParams<Int>): Boolean {
    val _repository = repo.repository()
    val _requestName = "ClazzDao/findClazzesWithPermission"
    try {
    val _requestConfig = HttpStatement(HttpRequestBuilder().apply {
      setRepoUrl(repo.repository().config(), _requestName)
      addRepoHeaders(repo.repository())
      // A no-store cache-control header asks HTTP caches not to keep the response, so a page is
      // always fetched again.
      header("cache-control", "no-store")
      // Each value is JSON-encoded before it becomes a parameter, so a search string is sent with
      // its quotes and the list of excluded uids 3 and 7 is sent as the text [3,7].
      parameter("searchQuery", repo.repository().config().json().encodeToString(serializer<String>(), searchQuery))
      parameter("accountPersonUid", repo.repository().config().json().encodeToString(serializer<Long>(), accountPersonUid))
      parameter("excludeSelectedClazzList", repo.repository().config().json().encodeToString(serializer<List<Long>>(), excludeSelectedClazzList))
      parameter("sortOrder", repo.repository().config().json().encodeToString(serializer<Int>(), sortOrder))
      parameter("filter", repo.repository().config().json().encodeToString(serializer<Int>(), filter))
      parameter("currentTime", repo.repository().config().json().encodeToString(serializer<Long>(), currentTime))
      parameter("permission", repo.repository().config().json().encodeToString(serializer<Long>(), permission))
      // The key type is serialized as a nullable Int because the first page load may have no key.
      setPagingParams(repo.repository().config().json() , serializer<Int?>(), _result)
      method = HttpMethod.Get
    }, repo.httpClient())
      val _response = _requestConfig .execute()
      // receiveReplications gets the local database, the response and the repository's Json, so
      // server data reaches local storage before the pagination check returns.
      receiveReplications(repo.db(),_response,repo.repository().config().json())
      return isEndOfPaginationReached(_response)
    } catch(e: Exception) {
      // log, then let the caller see the failure
      Log.error(e, "DoorLog") { "$_requestName: request failed on $_repository" }
      throw e
    }
      }
  }
