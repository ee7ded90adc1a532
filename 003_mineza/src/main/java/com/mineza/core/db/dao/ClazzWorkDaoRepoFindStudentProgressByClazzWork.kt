package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.findStudentProgressByClazzWorkRequest(repo: ClazzWorkDao_Repo,
        clazzWorkUid: Long, sortOrder: Int, searchText: String?) {
    // Any exception from the request is caught here, so callers never see a failure; only a fixed
    // message is printed.
    try {
        val loadHelper = RepositoryLoadHelper(repo._repo, false,
            uri = "ClazzWorkDao/findStudentProgressByClazzWork") {
                // The lambda ignores its argument and always reruns the local DAO query with the
                // same parameters.
                _ ->
                repo._dao.findStudentProgressByClazzWork(clazzWorkUid, sortOrder, searchText)
            }

        loadHelper.doRequest()
    }catch(e: Exception) {
        println("Caught doRequest exception:")
    }
}
