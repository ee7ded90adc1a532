package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.findStudentProgressByClazzWorkRequest(repo: ClazzWorkDao_Repo,
        clazzWorkUid: Long, sortOrder: Int, searchText: String?) {
    // Any exception other than cancellation from the request is caught here, so callers never see a
    // failure; it is only printed.
    try {
        val loadHelper = RepositoryLoadHelper(repo._repo, false,
            uri = "ClazzWorkDao/findStudentProgressByClazzWork") {
                ClazzWorkDaoRepoLoadHelper(repo, clazzWorkUid, sortOrder, searchText).loadHelper(it)
            }

        loadHelper.doRequest()
    }catch(e: Exception) {
        if (e is CancellationException) throw e
        println("Caught doRequest exception: $e")
    }
}
