/*
 * Asks the remote repository for a class's name by its uid and passes the GET response, together
 * with the local database, to receiveReplications. Nothing is returned. Any exception from the
 * request or from replication is logged with the request name and then dropped, so a failed
 * refresh looks the same to the caller as one that worked.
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

internal class GetClazzNameFlowLambda(private val repo: ClazzDao_Repo,private val clazzUid: Long,){
  suspend operator fun invoke() {
    val _repository = repo.repository()
    val _requestName = "ClazzDao/getClazzNameAsFlow"
    try {
    val _requestConfig = HttpStatement(HttpRequestBuilder().apply {
      setRepoUrl(repo.repository().config(), _requestName)
      addRepoHeaders(repo.repository())
      header("cache-control", "no-store")
      // clazzUid is the only query parameter, and it is JSON-encoded like the others.
      parameter("clazzUid", repo.repository().config().json().encodeToString(serializer<Long>(), clazzUid))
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
