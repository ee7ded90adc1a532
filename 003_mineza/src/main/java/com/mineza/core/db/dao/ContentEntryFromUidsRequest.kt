package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

@Suppress("LocalVariableName")
internal class ContentEntryFromUidsRequest(
    private val loadHelper: RepositoryLoadHelper
) {
    suspend fun run(): Any? {
        // Exceptions from doRequest are printed, not rethrown; the caller then receives Unit
        // instead of a result.
        try {
            val _requestResult = loadHelper.doRequest()
            return _requestResult
        }catch(_e: Exception) {
            println("Caught doRequest exception: \\${'$'}_e")
            return Unit
        }
    }

}
