/*
 * Runs one repository load for a person's display details, giving the helper the DAO's live data
 * so it can retry on an empty result.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.findByUidWithDisplayDetailsLive(
    repo: PersonDao_Repo,
    daoResult: DoorLiveData<*>,
    personUid: Long,
) {
    try {
        val _loadHelper = RepositoryLoadHelper(
            repository = repo._repo, autoRetryEmptyMirrorResult = false,
            autoRetryOnEmptyLiveData = daoResult,
            uri = "PersonDao/findByUidWithDisplayDetailsLive",
            loadFn = FindByUidWithDisplayDetailsLiveLoadHelper(FindByUidWithDisplayDetailsLive(repo, personUid))::invoke,
        )
        _loadHelper.doRequest()
    }catch(_e: Exception) {
        // Cancellation is rethrown so the calling coroutine still stops; any other exception is
        // only printed and the function returns normally.
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
    }
}
