package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

// Runs the remote request for the active members; a failed request is only logged.
suspend fun SchoolMemberDao_Repo.loadActiveMembersBySchoolAndRoleUid(schoolUid: Long,
                        role: Int, sortOrder: Int, searchQuery: String?) {
    try {
        // uri names the DAO query this load belongs to; loadFn performs the actual remote
        // call.
        RepositoryLoadHelper(
                repository = _repo,
                uri = "SchoolMemberDao/findAllActiveMembersBySchoolAndRoleUid",
                loadFn = FindAllActiveMembersLoadHelper(FindAllActiveMembersCall(this, schoolUid, role, sortOrder, searchQuery))::loadHelper ).doRequest()
    }catch(e: Exception) {
        if (e is CancellationException) throw e
        println("Caught doRequest exception: $e")
    }
}
