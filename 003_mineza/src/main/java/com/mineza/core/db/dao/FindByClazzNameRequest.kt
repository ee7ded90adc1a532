package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.Clazz
import kotlin.coroutines.cancellation.CancellationException

internal class FindByClazzNameRequest (
        private val loadHelper: RepositoryLoadHelper<List<Clazz>>
){

    // Returns the request result, or Unit when the request failed
    suspend fun invokeSuspend(): Any? {
        // Any Exception other than cancellation thrown by doRequest is printed and swallowed instead of reaching the
        // caller.
        try {
            return this.loadHelper.doRequest()
        } catch(_e: Exception) {
            if (_e is CancellationException) throw _e
            println("Caught doRequest exception: $_e")
            return Unit
        }
    }

}
