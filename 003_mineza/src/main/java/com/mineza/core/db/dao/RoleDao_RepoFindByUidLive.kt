package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

suspend fun RoleDao_Repo.findByUidLiveLoad(daoResult: DoorLiveData<*>,uid: Long){
    // Any exception other than cancellation from doRequest is caught and printed here, so this function never rethrows it.
    try {
        RepositoryLoadHelper(_repo, false,
                autoRetryOnEmptyLiveData = daoResult, uri = "RoleDao/findByUidLive",
                loadFn = RoleDaoRepoFindByUidLiveLoadHelper(RoleDaoRepoFindByUidLive(this, uid))::invoke).doRequest()
    }catch(e: Exception) {
        if (e is CancellationException) throw e
        println("Caught doRequest exception: $e")
    }
}
