package com.mineza.core.db.dao

import kotlin.coroutines.cancellation.CancellationException

// The load of ClazzWorkDao_Repo.findStudentProgressByClazzWork (with currentTime), which calls it.
internal suspend fun ClazzWorkDao_Repo.loadStudentProgressByClazzWork(clazzWorkUid: Long,
    sortOrder: Int,
    searchText: String?,
    currentTime: Long,): Unit {
    // Any failure other than cancellation from doRequest is caught here, so the caller returns normally even when the load
    // fails.
    try {
    com.mineza.door.RepositoryLoadHelper(repo = _repo, useClientSyncManager = false, loadFnId = "ClazzWorkDao/findStudentProgressByClazzWork", loadFn = FindStudentProgressLoadHelper(FindStudentProgressByClazzWorkQuery(this, clazzWorkUid,
            sortOrder,
        searchText,
            currentTime))::loadHelper).doRequest()
    }catch(e: Exception) {
    if (e is CancellationException) throw e
    println("Caught doRequest exception: $e")
    }
}
