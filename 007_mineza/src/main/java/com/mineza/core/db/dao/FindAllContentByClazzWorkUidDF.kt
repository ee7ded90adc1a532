package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

suspend fun ClazzWorkContentJoinDao_Repo.findAllContentByClazzWorkUidDF(clazzWorkUid: Long,
                                                                       personUid: Long) {
    // Any Exception other than cancellation from building or running the request is caught, so callers get no error, only
    // a printed line.
    try {
        val helper = RepositoryLoadHelper(
                _repo,
                false,
                endpointToTry = "ClazzWorkContentJoinDao/findAllContentByClazzWorkUidDF",
                remoteLoadHelper = FindAllContentByClazzWorkUidDFLoadHelper(this))

        helper.doRequest()

    }catch (e: Exception){
        if (e is CancellationException) throw e
        println("Caught doRequest exception: $e")

    }
}
