package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

suspend fun publicContentCategorySchemas(loadHelper: RepositoryLoadHelper): Any? {
    // On any Exception the catch block's value, Unit from println, is returned instead of null.
    return try { loadHelper.doRequest() }catch(_e: Exception) {
        println("Caught doRequest exception: $_e")
    }
}
