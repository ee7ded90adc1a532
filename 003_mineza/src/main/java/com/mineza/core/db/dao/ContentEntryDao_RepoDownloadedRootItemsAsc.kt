package com.mineza.core.db.dao

/**
 * Repository-based JDBC implementation function for ContentEntryDao
 *
 * @param personUid bind parameter
 *
 * @see ContentEntryDao
 */
public suspend fun ContentEntryDao_Repo.downloadedRootItemsAsc(personUid: Long) {
        // Any exception other than cancellation from the remote request is caught and only printed, so callers see normal
        // completion even when it fails.
        try {
        val loadHelper =
            com.mineza.door.RepositoryLoadHelper(
                dbRepo = _repo,
                returnsList = false,
                remoteDaoPath = 
                     "ContentEntryDao/downloadedRootItemsAsc",
                loadFn = downloadedRootItemsAscLoadHelper(personUid),
                
            )
        
        // The loaded result is not returned; this function returns Unit.
        loadHelper.doRequest()//Kotlin creates default fn calls for no-arg params

        }catch(e: Exception) { 
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            println("Caught doRequest exception: $e")
        }
        
}
