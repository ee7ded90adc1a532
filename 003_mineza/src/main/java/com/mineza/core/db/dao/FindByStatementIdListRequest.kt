package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

class FindByStatementIdListRequest(private val loadHelper: RepositoryLoadHelper) {

    suspend operator fun invoke(): Any? {


        // Any exception, including cancellation, is printed and yields Unit instead of
        // propagating.
        return try {
            loadHelper.doRequest()
        }catch (_e: Exception) {
            println("Caught doRequest exception: $_e")
            Unit
        }

    }
}
