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
                ClazzWorkDaoRepoLoadHelper(repo, clazzWorkUid, sortOrder, searchText).loadHelper(it)
            }

        loadHelper.doRequest()
    }catch(e: Exception) {
        println("Caught doRequest exception:")
    }
}
