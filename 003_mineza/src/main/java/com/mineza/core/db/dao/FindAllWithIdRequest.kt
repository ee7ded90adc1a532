package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

suspend fun ContainerDao_Repo.findAllWithIdRequest(finalRepoLoadHelperInst: RepositoryLoadHelper<*>): Any? {
    // Any exception other than cancellation from the request is printed, and Unit is returned instead of being rethrown.
    return try {
        finalRepoLoadHelperInst.doRequest()
    }catch(e: Exception) {
        if (e is CancellationException) throw e
        println("Caught doRequest exception: $e")
        Unit
    }
}
