package com.mineza.core.db.dao

internal suspend fun ClazzWorkDao_Repo.findStudentProgressByClazzWork(clazzWorkUid: Long,
    sortOrder: Int,
    searchText: String?,
    currentTime: Long,): Unit {
    // Any failure from doRequest is caught here, so the caller returns normally even when the load
    // fails.
    try {
    com.mineza.door.RepositoryLoadHelper(repo = _repo, useClientSyncManager = false, dbPath = "ClazzWorkDao/findStudentProgressByClazzWork", loadFn = studentProgressLoadHelper(clazzWorkUid,
            sortOrder,
        searchText,
            currentTime)).doRequest()
    }catch(e: Exception) {
    println("Caught doRequest exception:")
    }
}
