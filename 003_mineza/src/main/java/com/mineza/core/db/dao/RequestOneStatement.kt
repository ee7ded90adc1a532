package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

/**
 * Any exception other than cancellation from the remote load is printed and swallowed, so the caller never sees a failure.
 */
internal suspend fun <T> requestOneStatement(repo: StatementDao_Repo, daoResult: DoorLiveData<T>) {
    try {
        RepositoryLoadHelper(repository = repo._repo, autoRetryEmptyMirrorResult = false, uri = "StatementDao/getOneStatement", loadFn = GetOneStatementLoadHelper(outer = repo)::invoke, autoRetryOnEmptyLiveData = daoResult).doRequest()
    }catch( _e: Exception) {
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
        return
    }
}
