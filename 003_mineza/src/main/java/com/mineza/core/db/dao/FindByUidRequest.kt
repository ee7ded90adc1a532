package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

class FindByUidRequest(private val loadHelper: RepositoryLoadHelper<*>) {

    suspend fun invokeSuspend(): Any?{
        try {
            // Any exception other than cancellation from doRequest is printed and swallowed, so callers receive Unit
            // instead.
            return loadHelper.doRequest()
        }catch(e:Exception) {
            if (e is CancellationException) throw e
            println("Caught doRequest exception: $e")
        }
        return Unit
    }

}
