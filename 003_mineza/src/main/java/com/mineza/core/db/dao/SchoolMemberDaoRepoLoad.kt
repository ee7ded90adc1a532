package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

// Runs the remote request for the active members; a failed request is only logged.
suspend fun SchoolMemberDao_Repo.loadActiveMembersBySchoolAndRoleUid(schoolUid: Long,
                        role: Int, sortOrder: Int, searchQuery: String?) {
    try {
        // dbPath names the DAO query this load belongs to; requestFn performs the actual remote
        // call.
        RepositoryLoadHelper(
                repo = _repo,
                dbPath = "SchoolMemberDao/findAllActiveMembersBySchoolAndRoleUid",
                requestFn = activeMembersRequest(dao) ).doRequest()
    }catch(e: Exception) {
        println("Caught doRequest exception:")
    }
}
