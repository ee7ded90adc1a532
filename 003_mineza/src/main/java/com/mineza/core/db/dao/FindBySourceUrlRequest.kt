package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.ContentEntry
import kotlin.coroutines.cancellation.CancellationException

// Returns the request result, or Unit when the request failed
internal suspend fun runFindBySourceUrlRequest(
    helper: RepositoryLoadHelper<ContentEntry?>,
): Any? {
    // The catch branch yields println's Unit, which is why the return type is Any?.
    return try{
        helper.doRequest()
    }catch (e:Exception){
        if (e is CancellationException) throw e
        println("Caught doRequest exception: $e")
    }
}
