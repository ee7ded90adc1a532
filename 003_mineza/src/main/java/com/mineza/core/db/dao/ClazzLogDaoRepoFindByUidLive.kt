package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.ClazzLog
import kotlin.coroutines.cancellation.CancellationException

/**
 * Loads the ClazzLog through the repository helper, passing daoResult as the live data to retry on
 * while it is empty.
 */
suspend fun ClazzLogDao_Repo.findByUidLive(daoResult: DoorLiveData<ClazzLog?>, uid: Long)  {
    try {
        val _helper = RepositoryLoadHelper<ClazzLog?>(
            _repo,
            false,
            autoRetryOnEmptyLiveData = daoResult,
            uri = "ClazzLogDao/findByUidLive",
            loadFn = { loadHelper(this, it, uid) },
        )


        _helper.doRequest()
        return
    }catch(e: Exception) {
        if (e is CancellationException) throw e
        // Any exception other than cancellation from the request ends here, so the caller sees a normal return and no
        // error.
        println("Caught doRequest exception: $e")
    }
}
