package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.ReportFilter
import kotlin.coroutines.cancellation.CancellationException

suspend fun ReportFilterDao_Repo.findByUidLiveRequest(daoResult: DoorLiveData<ReportFilter?>, uid: Long) {
    try {
        val _helper = RepositoryLoadHelper(this._repo, false, autoRetryOnEmptyLiveData = daoResult,
                uri = "ReportFilterDao/findByUidLive") { endpoint ->
            this.findByUidLiveLoadHelper(uid, endpoint)
        }
        // Exceptions other than cancellation from the request are caught and only printed, so
        // callers never see a failed load.
        _helper.doRequest()
    }catch(e: Exception) {
        if (e is CancellationException) throw e
        println("Caught doRequest exception: $e")
    }
}
