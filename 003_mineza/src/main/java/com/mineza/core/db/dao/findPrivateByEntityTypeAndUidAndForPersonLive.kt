/*
 * Asks a remote endpoint for the comments on one entity and one person through a
 * RepositoryLoadHelper inside a new GlobalScope coroutine, so the caller gets Unit back at once
 * and never sees the fetched List<CommentsWithPerson>.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.CommentsWithPerson
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

public fun CommentsDao_Repo.findPrivateByEntityTypeAndUidAndForPersonLive(entityType:
        Int, entityUid: Long, personUid: Long) {
    // The remote request runs in the background; failures are only logged
    GlobalScope.launch {
      try {
        // The lambda turns the endpoint it is given into a GET whose path repeats the dbPathKey
        // text.
        val _loadHelper = RepositoryLoadHelper(
            _repo,
            false,
            dbPathKey = "CommentsDao/findPrivateByEntityTypeAndUidAndForPersonLive"
        ) { endpoint ->
          _httpClient.get<List<CommentsWithPerson>>("$endpoint/CommentsDao/findPrivateByEntityTypeAndUidAndForPersonLive") {
            parameter("entityType", entityType)
            parameter("entityUid", entityUid)
            parameter("personUid", personUid)
          }
        }
        _loadHelper.doRequest()
      } catch(_e: Exception) {
        // Cancellation is rethrown so the coroutine can stop; only other exceptions are printed.
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
      }
    }
}
