package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.Person
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.findByUidLiveRequest(
    _repo: PersonDao_Repo,
    daoResult: DoorLiveData<Person?>,
    uid: Long
){
    // Any exception other than cancellation from the request is caught and only logged here, so callers never learn that
    // the load failed.
    try {
        RepositoryLoadHelper(
            _repo._repo,
            false,
            uri = "PersonDao/findByUidLive",
            loadFn = { _repo.loadHelperFindByUidLive(it, uid) },
            autoRetryOnEmptyLiveData = daoResult
        ).doRequest()
    }catch(e: Exception) {
        if (e is CancellationException) throw e
        println("Caught doRequest exception: $e")
    }


}
