/*
 * Fires a background request for a parent entry's children ordered by name ascending. A
 * RepositoryLoadHelper is built with the repository, a false flag, the method's URI and a lambda
 * that sends the GET to whichever endpoint the helper passes in, and doRequest then runs it.
 * Nothing is returned, and failures other than cancellation are only printed.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Asks the repository to fetch the children of the given parent, sorted by name ascending, in the background.
 * Any failure of the request is only logged.
 */
internal fun ContentEntryDao_Repo.__loadChildrenByNameAsc(
        parentUid: Long, langParam: Long, categoryParam0: Long,
        personUid: Long, showHidden: Boolean,
        onlyFolder: Boolean) {
    // Launched in GlobalScope, so the call returns at once and the request is not bound to any
    // caller's scope.
    GlobalScope.launch {
        try {
            val _loadHelper = RepositoryLoadHelper(_repo, false,
                    uri = "ContentEntryDao/getChildrenByParentUidWithCategoryFilterOrderByNameAsc") { _endpointToTry ->
                _httpClient.get<List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>> {
                    url {
                        takeFrom(_endpointToTry)
                        // Appends to the endpoint's own path: for example, path "/srv/" with
                        // _dbPath "main" gives "/srv/main/ContentEntryDao/...OrderByNameAsc".
                        encodedPath = "${encodedPath}${_dbPath}/ContentEntryDao/getChildrenByParentUidWithCategoryFilterOrderByNameAsc"
                    }
                    parameter("parentUid", parentUid)
                    parameter("langParam", langParam)
                    parameter("categoryParam0", categoryParam0)
                    parameter("personUid", personUid)
                    parameter("showHidden", showHidden)
                    parameter("onlyFolder", onlyFolder)
                }
            }
            _loadHelper.doRequest()
        } catch (e: Exception) {
            // Rethrown so coroutine cancellation still propagates instead of being printed as a
            // failure.
            if (e is CancellationException) throw e
            println("Caught doRequest exception: $e")
        }
    }
}
