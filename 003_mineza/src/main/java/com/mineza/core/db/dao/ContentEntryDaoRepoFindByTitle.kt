package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper

class ContentEntryDaoRepoFindByTitle(val repo: ContentEntryDao_Repo, val daoResult: DoorLiveData<*>,
val title: String) {

   suspend fun  invokeSuspend() {
    try {
        // Any exception from the request is printed and not rethrown, so this method always
        // returns normally.
        RepositoryLoadHelper(repo._repo, false , daoResult = daoResult, loadFn = ContentEntryDaoRepoFindByTitleLoadHelper(this), 
        key = "ContentEntryDao/findByTitle").doRequest()
    }
    catch(_e: Exception) {
        println("Caught doRequest exception:")
    }
}
}
