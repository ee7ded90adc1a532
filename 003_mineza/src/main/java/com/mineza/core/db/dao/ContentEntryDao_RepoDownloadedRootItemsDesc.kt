/*
 * Requests the descending downloaded-root-items query for a person from the remote repository
 * through a RepositoryLoadHelper, printing rather than propagating ordinary failures.
 */
package com.mineza.core.db.dao

public suspend fun ContentEntryDao_Repo.downloadedRootItemsDesc(personUid: Long) {
        try {
        val loadHelper =
            com.mineza.door.RepositoryLoadHelper(
                dbRepo = _repo,
                returnsList = false,
                remoteDaoPath = 
                     "ContentEntryDao/downloadedRootItemsDesc",
                loadFn = downloadedRootItemsDescLoadHelper(personUid),
                
            )
        
        loadHelper.doRequest()//Kotlin creates default fn calls for no-arg params

        }catch(e: Exception) { 
            // Cancellation is rethrown so coroutine cancellation still propagates; any other
            // Exception is only printed, and the call returns normally.
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            println("Caught doRequest exception: $e")
        }
        
}
