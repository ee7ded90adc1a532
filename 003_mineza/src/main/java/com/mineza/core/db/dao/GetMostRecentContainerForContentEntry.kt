package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.Container
import kotlinx.coroutines.CoroutineScope

/**
 * Request failures are printed and returned as Unit, never thrown.
 */
internal suspend fun CoroutineScope.getMostRecentContainerForContentEntry(loadHelper: RepositoryLoadHelper<Container?>) : Any?{
    try {
        return loadHelper.doRequest()
    }catch(_e: Exception) {
        println("Caught doRequest exception: $_e")
        return Unit
    }

}
