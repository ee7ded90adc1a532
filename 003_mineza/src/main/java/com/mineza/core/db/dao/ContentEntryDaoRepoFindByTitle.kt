package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

class ContentEntryDaoRepoFindByTitle(val repo: ContentEntryDao_Repo, val daoResult: DoorLiveData<*>,
val title: String) {

   suspend fun  invokeSuspend() {
    try {
        // Any exception other than cancellation from the request is printed and not rethrown, so this method always
        // returns normally.
        RepositoryLoadHelper(repo._repo, false , daoResult = daoResult, loadFn = ContentEntryDaoRepoFindByTitleLoadHelper(this), 
        key = "ContentEntryDao/findByTitle").doRequest()
    }
    catch(_e: Exception) {
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
    }
}
}
