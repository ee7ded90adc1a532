package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.Schedule

class ScheduleDaoRepoFindByUid(val loadHelper: RepositoryLoadHelper<Schedule?>) {
    suspend fun doRequestOrLog(): Any? {
        return try {
            loadHelper.doRequest()
        }catch(_e: Exception) {
            println("Caught doRequest exception: \\\$_e")
        }
    }

}
