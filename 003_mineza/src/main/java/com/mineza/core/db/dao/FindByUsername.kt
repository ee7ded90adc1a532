package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

suspend fun findByUsername(_helper: RepositoryLoadHelper<*>): Any? {
    try {
        return _helper.doRequest()
    } catch (_e: Exception) {
        println("Caught doRequest exception: $_e")
        return Unit
    }

}
