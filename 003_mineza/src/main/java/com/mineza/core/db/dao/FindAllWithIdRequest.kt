package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

suspend fun ContainerDao_Repo.findAllWithIdRequest(finalRepoLoadHelperInst: RepositoryLoadHelper<*>): Any? {
    // Any exception from the request is printed, and Unit is returned instead of being rethrown.
    return try {
        finalRepoLoadHelperInst.doRequest()
    }catch(e: Exception) {
        println("Caught doRequest exception: $e")
        Unit
    }
}
