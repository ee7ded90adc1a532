/*
 * Asks the remote repository for one class's display details and passes the GET response, with the
 * local database, to receiveReplications. The class uid, the current time and the account person
 * uid each become a JSON-encoded query parameter. Nothing is returned. An exception is logged with
 * the request name and then dropped, so the caller sees no difference between success and failure.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.addRepoHeaders
import com.mineza.door.http.setRepoUrl
import com.mineza.door.replication.receiveReplications
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.log.kit.core.api.Log
import kotlinx.serialization.serializer

internal class GetClazzWithDisplayDetailsLambda(private val repo: ClazzDao_Repo,private val clazzUid: Long,private val currentTime: Long,private val accountPersonUid: Long,){
  suspend operator fun invoke() {
    val _repository = repo.repository()
    val _requestName = "ClazzDao/getClazzWithDisplayDetails"
    try {
    val _requestConfig = HttpStatement(HttpRequestBuilder().apply {
      setRepoUrl(repo.repository().config(), _requestName)
      addRepoHeaders(repo.repository())
      // no-store asks HTTP caches not to keep the reply, so details depending on currentTime are
      // always fetched from the server.
      header("cache-control", "no-store")
      parameter("clazzUid", repo.repository().config().json().encodeToString(serializer<Long>(), clazzUid))
      // currentTime and accountPersonUid are sent as plain JSON numbers, so the server gets the
      // caller's values and not its own clock or session.
      parameter("currentTime", repo.repository().config().json().encodeToString(serializer<Long>(), currentTime))
      parameter("accountPersonUid", repo.repository().config().json().encodeToString(serializer<Long>(), accountPersonUid))
      method = HttpMethod.Get
    }, repo.httpClient())
      val _response = _requestConfig .execute()
      receiveReplications(repo.db(),_response,repo.repository().config().json())
    } catch(e: Exception) {
      // failures are only logged
      Log.error(e, "DoorLog") { "$_requestName: request failed on $_repository" }
    }
      }
  }
