/*
 * Requests a post and its replies from the remote repository, sending the post uid, the
 * include-deleted flag and the paging parameters, then saves whatever comes back into the local
 * database connection. It returns whether the response was successful. Any exception is logged
 * with the request key and rethrown.
 */
package com.mineza.core.db.dao

import com.shared.util.ext.isSuccessful
import com.mineza.db.DoorDatabase
import com.mineza.db.http.addNodeIdHeader
import com.mineza.db.http.setBodyJson
import com.mineza.db.http.setRepoUrl
import com.mineza.db.replication.saveResponse
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.lib.log.core.Logger
import kotlinx.serialization.builtins.serializer
import lib.http.request.header
import lib.http.request.parameter
import lib.paging.LoadParams

// Fetches a post and its replies from the remote repository and stores the response locally
internal class FindByPostIdWithRepliesLambda(private val repo: DiscussionPostDao_Repo, private val postUid: Long, private val includeDeleted: Boolean) : suspend (LoadParams<Int>) -> Boolean {
  override suspend fun invoke(scope: LoadParams<Int>): Boolean {
    var db: DoorDatabase = repo.doorDatabase
    var _requestKey = "DiscussionPostDao/findByPostIdWithAllReplies"
    try {
      var _httpClient: HttpClient = repo.httpClient
      var _httpRequest: HttpRequestBuilder = HttpRequestBuilder().apply {
        setRepoUrl(repo.doorDatabase.config, "DiscussionPostDao/findByPostIdWithAllReplies")
        addNodeIdHeader(repo.doorDatabase)
        // The no-store header stops caches from answering, so every page load reaches the server.
        header("cache-control", "no-store")
        // Each query parameter is encoded as JSON with the database's configured serializer.
        parameter("postUid", repo.doorDatabase.config.json.a(Long.serializer(), postUid))
        parameter("includeDeleted", repo.doorDatabase.config.json.a(Boolean.serializer(), includeDeleted))
        setBodyJson(repo.doorDatabase.config.json, kotlinx.d.a.a(Int.serializer()), scope)
        method = HttpMethod.b()
      }
      var _response: HttpResponse = HttpStatement(_httpRequest, _httpClient).execute()
      // The response is saved before its status is checked, so the save step runs even when the
      // request failed.
      saveResponse(repo.databaseConnection, _response, repo.doorDatabase.config.json)
      return isSuccessful(_response)
    }
    catch(e: Exception) {
      Logger.error(e, "DoorLog") { "$_requestKey: request failed for $db" }
      // Rethrowing leaves retry and error handling to the caller.
      throw e
    }
  }
}
