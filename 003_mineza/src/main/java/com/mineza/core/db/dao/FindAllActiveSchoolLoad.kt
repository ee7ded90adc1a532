/*
 * Runs the active-school query against a remote repository through a load helper, which tries
 * endpoints and calls a per-endpoint loader with the captured search, person, permission and sort
 * arguments.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

class FindAllActiveSchoolLoad(
    private val repo: SchoolDao_Repo,
    val searchBit: String,
    val personUid: Long,
    val permission: Long,
    val sortOrder: Int
) {

    suspend operator fun invoke() {
        // Empty results from a mirror are not retried automatically.
        val loadHelper = RepositoryLoadHelper(repository = repo._repo, autoRetryEmptyMirrorResult = false,
            uri = "SchoolDao/findAllActiveSchoolWithMemberCountAndLocationName",
            loadFn = { endpointToTry: String ->
                // Loads the query result from the given endpoint using the captured query arguments
                SchoolDaoRepoLoadHelper(repo, searchBit,
                    personUid, permission, sortOrder).loadHelper(endpointToTry)
            }
           )

        try {
            loadHelper.doRequest()
        } catch (e: Exception) {
            // Cancellation is rethrown so coroutine cancellation still propagates; any other
            // failure is only printed.
            if (e is CancellationException) throw e
            println("Caught doRequest exception: $e")
        }
    }


}
