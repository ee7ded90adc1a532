package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

/**
 * Keeps the query arguments so one load can be run later by calling invoke().
 */
class FindAllActiveSchoolLoad(
    private val repo: SchoolDao_Repo,
    val searchBit: String,
    val personUid: Long,
    val permission: Long,
    val sortOrder: Int
) {

    suspend operator fun invoke() {
        val loadHelper = RepositoryLoadHelper(repo = repo._repo, useMirrorOnly = false,
            urlPathVal = "SchoolDao/findAllActiveSchoolWithMemberCountAndLocationName",
            httpPath = { endpointToTry: String ->
                // Loads the query result from the given endpoint using the captured query arguments
                repo.loadAllActiveSchoolsWithMemberCountAndLocationName(endpointToTry, searchBit,
                    personUid, permission, sortOrder)
            }
           )

        try {
            loadHelper.doRequest()
        } catch (e: Exception) {
            println("Caught doRequest exception:")
        }
    }


}
