package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ClazzMemberDao_Repo.findByClazzUidAndRoleLoad(clazzUid: Long, roleId: Int, sortOrder: Int, searchText: String?) {
    try {
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ClazzMemberDao/findByClazzUidAndRole") {
            ClazzMemberDaoRepoLoadHelper(this, clazzUid, roleId, sortOrder, searchText).loadHelper(it)
        }
        _loadHelper.doRequest()
    }catch(e: Exception){
        if (e is CancellationException) throw e
        // Request failures end here: the caller never sees them, and only the exception is
        // printed.
        println("Caught doRequest exception: $e")
    }
}
