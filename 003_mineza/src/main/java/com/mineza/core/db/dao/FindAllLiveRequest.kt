/*
 * Starts the repository load for the findAllLive endpoint, handing over the DAO's live data for
 * retry when it is empty.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.ContentEntry
import kotlin.coroutines.cancellation.CancellationException

// Runs the findAllLive request; a failure is only logged
internal suspend fun ContentEntryDao_Repo.findAllLiveRequest(daoResult: DoorLiveData<List<ContentEntry>>) {
    try {
        RepositoryLoadHelper(
            _repo,
            false,
            autoRetryOnEmptyLiveData = daoResult,
            uri = "ContentEntryDao/findAllLive"
        ) { endpointToTry ->
            findAllLiveLoadHelper(endpointToTry)
        }.doRequest()
    } catch(e: Exception) {
        // Cancellation is rethrown so the calling coroutine still stops; any other exception just
        // lets the function return normally.
        if (e is CancellationException) throw e
        println("Caught doRequest exception: $e")
    }
}
