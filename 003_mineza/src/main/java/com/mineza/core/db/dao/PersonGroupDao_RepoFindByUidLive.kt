package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.PersonGroup
import io.ktor.client.request.get
import kotlin.coroutines.cancellation.CancellationException

internal class PersonGroupDao_RepoFindByUidLive(private val repo: PersonGroupDao_Repo, private val daoResult: DoorLiveData<PersonGroup?>, private val uid: Long) {

    /**
     * Any Exception other than cancellation from building or running the remote request is caught and only printed, so
     * callers of invoke never see it.
     */
    suspend operator fun invoke() {
        try {
            val _loadHelper = RepositoryLoadHelper(repo._repo, false,
                autoRetryOnEmptyLiveData = daoResult, uri = "PersonGroupDao/findByUidLive") { endpoint ->
                //invoked as request is made
                PersonGroupDao_RepoFindByUidLiveLoadHelper(repo, uid).loadHelper(endpoint)
            }
            _loadHelper.doRequest()
        }catch(e: Exception) {
            if (e is CancellationException) throw e
            println("Caught doRequest exception: $e")
        }
    }

}
