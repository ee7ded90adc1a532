package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.ReportFilter

suspend fun ReportFilterDao_Repo.findByUidLiveRequest(daoResult: DoorLiveData<ReportFilter?>, uid: Long) {
    try {
        val _helper = RepositoryLoadHelper(this._repo, false, autoRetryOnEmptyLiveData = daoResult,
                uri = "ReportFilterDao/findByUidLive") { endpoint ->
            this.findByUidLiveLoadHelper(uid, endpoint)
        }
        // Exceptions from the request are caught and only a message is printed, so callers never
        // see a failed load.
        _helper.doRequest()
    }catch(e: Exception) {
        println("Caught doRequest exception:")
    }
}
