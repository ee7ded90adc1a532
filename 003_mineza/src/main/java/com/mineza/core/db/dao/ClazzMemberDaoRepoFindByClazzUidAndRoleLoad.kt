package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

internal suspend fun ClazzMemberDao_Repo.findByClazzUidAndRoleLoad(clazzUid: Long, roleId: Int, sortOrder: Int, searchText: String?) {
    try {
        val _loadHelper = RepositoryLoadHelper(_repo, false, uri = "ClazzMemberDao/findByClazzUidAndRole") {
            ClazzMemberDaoRepoLoadHelper(this, clazzUid, roleId, sortOrder, searchText).loadHelper(it)
        }
        _loadHelper.doRequest()
    }catch(e: Exception){
        // Request failures end here: the caller never sees them, and only a fixed message is
        // printed.
        println("Caught doRequest exception:")
    }
}
