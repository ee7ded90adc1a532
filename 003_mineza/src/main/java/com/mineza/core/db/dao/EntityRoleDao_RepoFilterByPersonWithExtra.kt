package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

class EntityRoleDao_RepoFilterByPersonWithExtra(val owner: EntityRoleDao_Repo,
        val personGroupUid: Long) {

    suspend operator fun invoke() {
        // Any exception other than cancellation from building or running the request is caught and only printed, so invoke
        // never throws to callers.
        try {
            val _helper = RepositoryLoadHelper(owner._repo, false,
                    uri = "EntityRoleDao/filterByPersonWithExtra",
                    loadFn = { owner.loadHelper(it, personGroupUid) })
            _helper.doRequest()
        }catch(e: Exception) {
            if (e is CancellationException) throw e
            println("Caught doRequest exception: $e")
        }
    }
}
