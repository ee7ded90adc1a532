package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.ClazzLog

internal class FindByUidBlock(
    private val loadHelper: RepositoryLoadHelper<ClazzLog?>
) {
    // On failure the result is Unit, not a ClazzLog
    suspend fun run(): Any? {
        try {
            return loadHelper.doRequest()
        }catch(_e: Exception) {
            println("Caught doRequest exception: ${_e}")
            // Callers must check for Unit before treating the result as ClazzLog?.
            return Unit
        }
    }
}
