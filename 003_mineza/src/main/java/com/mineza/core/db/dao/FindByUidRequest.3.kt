package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

suspend fun findByUidRequest(loadHelper: RepositoryLoadHelper<*>): Any? {
    // Any exception other than cancellation is printed and turned into Unit rather than null.
    try{
        return loadHelper.doRequest()
    }catch (e: Exception){
        if (e is CancellationException) throw e
        println("Caught doRequest exception: $e")
        return Unit
    }
}
