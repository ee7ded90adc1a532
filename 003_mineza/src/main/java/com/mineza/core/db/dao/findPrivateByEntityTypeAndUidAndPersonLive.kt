/*
 * Builds a RepositoryLoadHelper whose request is a GET for a List<CommentsWithPerson> keyed by
 * entity type, entity uid and person uid, then runs it in a new GlobalScope coroutine, so this
 * function returns before the request finishes.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.CommentsWithPerson
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

public fun CommentsDao_Repo.findPrivateByEntityTypeAndUidAndPersonLive(entityType:
        Int, entityUid: Long, personUid: Long) {
    // The remote request runs in the background; failures are only logged
    GlobalScope.launch {
      try {
        // dbPathKey and the URL path carry the same string, so renaming one means renaming the
        // other.
        val _loadHelper = RepositoryLoadHelper(
            _repo,
            false,
            dbPathKey = "CommentsDao/findPrivateByEntityTypeAndUidAndPersonLive"
        ) { endpoint ->
          _httpClient.get<List<CommentsWithPerson>>("$endpoint/CommentsDao/findPrivateByEntityTypeAndUidAndPersonLive") {
            parameter("entityType", entityType)
            parameter("entityUid", entityUid)
            parameter("personUid", personUid)
          }
        }
        _loadHelper.doRequest()
      } catch(_e: Exception) {
        // Cancellation is rethrown so the coroutine can end; any other exception is only printed.
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
      }
    }
}
