/*
 * Runs one repository load of a content entry's most recent container, using a
 * RepositoryLoadHelper built around this loader.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.Container
import kotlin.coroutines.cancellation.CancellationException

internal class MostRecentContainerLiveLoader(val repo: ContainerDao_Repo,
                                             val daoResult: DoorLiveData<Container?>,
                                               val contentEntry: Long) {

    suspend fun run() {
        try {
            // Empty mirror results are not auto-retried; daoResult is passed as the live data
            // checked for auto-retry when empty.
            val helper = RepositoryLoadHelper(
                repo.`_repo`,
                autoRetryEmptyMirrorResult = false,
                autoRetryOnEmptyLiveData = daoResult,
                uri = "ContainerDao/getMostRecentContainerForContentEntryLive",
                loadFn = ContainerLiveLoadRequest(this))
            helper.doRequest()
        }catch(e: Exception) {
            // Cancellation is rethrown so the coroutine still stops; any other exception is only
            // printed and run returns normally.
            if (e is CancellationException) throw e
            println("Caught doRequest exception: $e")
        }
    }


}
