package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

suspend fun publicContentCategorySchemas(loadHelper: RepositoryLoadHelper<*>): Any? {
    // On any Exception other than cancellation the catch block's value, Unit from println, is returned instead of null.
    return try { loadHelper.doRequest() }catch(_e: Exception) {
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
    }
}
