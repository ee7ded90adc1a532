package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

class FindByStatementIdListRequest(private val loadHelper: RepositoryLoadHelper<*>) {

    suspend operator fun invoke(): Any? {


        // Any exception other than cancellation is printed and yields Unit instead of
        // propagating.
        return try {
            loadHelper.doRequest()
        }catch (_e: Exception) {
            if (_e is CancellationException) throw _e
            println("Caught doRequest exception: $_e")
            Unit
        }

    }
}
