/*
 * Sends the same kind of request as the first variant, to a path ending in "Live2", from a new
 * GlobalScope coroutine, and returns Unit before any answer arrives, so the
 * List<CommentsWithPerson> result never reaches the caller.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.CommentsWithPerson
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

public fun CommentsDao_Repo.findPrivateByEntityTypeAndUidAndForPersonLive2(entityType:
        Int, entityUid: Long, personUid: Long) {
    // The remote request runs in the background; failures are only logged
    GlobalScope.launch {
      try {
        val _loadHelper = RepositoryLoadHelper(
            _repo,
            false,
            dbPathKey = "CommentsDao/findPrivateByEntityTypeAndUidAndForPersonLive2"
        ) { endpoint ->
          _httpClient.get<List<CommentsWithPerson>>("$endpoint/CommentsDao/findPrivateByEntityTypeAndUidAndForPersonLive2") {
            // The query names entityType, entityUid and personUid must match the names the server
            // reads.
            parameter("entityType", entityType)
            parameter("entityUid", entityUid)
            parameter("personUid", personUid)
          }
        }
        _loadHelper.doRequest()
      } catch(_e: Exception) {
        // A CancellationException passes through, so cancelling the coroutine is not logged as a
        // failure.
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
      }
    }
}
