package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

class FindByUidRequest(private val loadHelper: RepositoryLoadHelper) {

    suspend fun invokeSuspend(): Any?{
        try {
            // Any exception from doRequest is printed and swallowed, so callers receive Unit
            // instead.
            return loadHelper.doRequest()
        }catch(e:Exception) {
            println("Caught doRequest exception: $e")
        }
        return Unit
    }

}
