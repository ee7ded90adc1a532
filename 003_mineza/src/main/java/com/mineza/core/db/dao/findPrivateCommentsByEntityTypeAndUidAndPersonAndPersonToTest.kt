/*
 * Runs the same kind of GET as the Live variant but waits for it: runBlocking holds the calling
 * thread until doRequest returns or throws.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.CommentsWithPerson
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import kotlinx.coroutines.runBlocking

public fun CommentsDao_Repo.findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest(entityType: Int, entityUid: Long, personFrom: Long) {
    // The helper is built outside runBlocking, and no request is sent until doRequest is called
    // below.
    val _loadHelper = RepositoryLoadHelper(
        _repo,
        false,
        dbPathKey = "CommentsDao/findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest"
    ) { endpoint ->
      _httpClient.get<List<CommentsWithPerson>>("$endpoint/CommentsDao/findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest") {
        parameter("entityType", entityType)
        parameter("entityUid", entityUid)
        parameter("personFrom", personFrom)
      }
    }
    runBlocking {
      try {
        _loadHelper.doRequest()
      } catch(_e: Exception) {
        // Every Exception is printed here, CancellationException included, since nothing rethrows
        // it.
        println("Caught doRequest exception: $_e")
      }
    }
}
