package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

/**
 * Request failures are printed and swallowed, so the caller gets Unit instead.
 */
public suspend fun ClazzWorkSubmissionDao_Repo.findByUidAsync(loadHelper: RepositoryLoadHelper): Any? {
    return try {
        loadHelper.doRequest()
    } catch(_e: Exception) {
        println("Caught doRequest exception: $_e")
        Unit
    }
}
