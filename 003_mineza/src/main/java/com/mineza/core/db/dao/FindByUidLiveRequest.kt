package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.PersonWithDisplayDetails
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.findByUidLiveRequest(
    _repo: PersonDao_Repo,
    daoResult: DoorLiveData<PersonWithDisplayDetails?>,
    uid: Long
){
    // Any exception from the request is caught and only logged here, so callers never learn that
    // the load failed.
    try {
        RepositoryLoadHelper(
            _repo._repo,
            false,
            httpPath = "PersonDao/findByUidLive",
            loadParams = PersonDaoRepoFindByUidLiveLoadHelper(this@findByUidLiveRequest),
            liveData = daoResult
        ).doRequest()
    }catch(e: Exception) {
        println("Caught doRequest exception:")
    }


}
