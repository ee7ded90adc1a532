/*
 * Fetches private comments for one entity from one sender, personFrom, through a
 * RepositoryLoadHelper run in a new GlobalScope coroutine; the caller gets Unit back without
 * waiting and without the List<CommentsWithPerson>.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.CommentsWithPerson
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

public fun CommentsDao_Repo.findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive(entityType:
        Int, entityUid: Long, personFrom: Long) {
    // The remote request runs in the background; failures are only logged
    GlobalScope.launch {
      try {
        val _loadHelper = RepositoryLoadHelper(
            _repo,
            false,
            dbPathKey = "CommentsDao/findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive"
        ) { endpoint ->
          _httpClient.get<List<CommentsWithPerson>>("$endpoint/CommentsDao/findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive") {
            // Here the third query name is personFrom, not personUid, so the server must read it
            // under that name.
            parameter("entityType", entityType)
            parameter("entityUid", entityUid)
            parameter("personFrom", personFrom)
          }
        }
        _loadHelper.doRequest()
      } catch(_e: Exception) {
        // Cancellation is rethrown; other exceptions are printed and the coroutine ends quietly.
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
      }
    }
}
