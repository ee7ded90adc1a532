package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

suspend fun runFindParentByChildUuids(
        loadHelper: RepositoryLoadHelper<*>): Any? {
    // Any request failure is printed and returned as Unit, never rethrown or null.
    return try{ loadHelper.doRequest() } catch(e: Exception) {
      println("Caught doRequest exception: \\${'$'}_e")
      Unit
    }
}
