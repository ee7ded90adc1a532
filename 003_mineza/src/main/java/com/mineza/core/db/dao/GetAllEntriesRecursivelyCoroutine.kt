package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

/**
 * Requests all entries below the given content entry through the repository; failures are only reported.
 */
internal class GetAllEntriesRecursivelyCoroutine(private val daoRepo: ContentEntryDao_Repo, val contentEntryUid: Long) {
    suspend fun run() {
        // Every exception other than cancellation from the request is caught here, so run() never throws and callers
        // cannot tell whether loading succeeded.
        try {
            RepositoryLoadHelper(daoRepo._repo, false,
                    dbPath = "ContentEntryDao/getAllEntriesRecursively",
                    loadFn = AllEntriesRecursivelyLoadHelper(daoRepo, contentEntryUid)).doRequest()
        }catch(e: Exception) {
            if (e is CancellationException) throw e
            println("Caught doRequest exception: $e")
        }
    }
}
