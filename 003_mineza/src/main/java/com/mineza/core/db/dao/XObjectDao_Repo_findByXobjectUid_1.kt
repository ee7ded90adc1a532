package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.XObjectEntity

internal suspend fun XObjectDao_Repo_findByXobjectUid_1(_helper: RepositoryLoadHelper<XObjectEntity?>): Any? {
    return try {
        _helper.doRequest()
    } catch(_e: Exception) {
        println("Caught doRequest exception: $_e")
    }
}
