/*
 * Blocks the calling thread while the load helper makes its request; any thrown Exception is
 * printed and swallowed, so the result is Unit.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

import kotlinx.coroutines.runBlocking

internal fun findListOfParentsByChildUuidRequest(_loadHelper: RepositoryLoadHelper<*>): Any? = runBlocking {
    try {
        _loadHelper.doRequest()
    }catch(_e: Exception) {
        println("Caught doRequest exception: $_e")
    }
}
