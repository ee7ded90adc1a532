/*
 * Captures an endpoint and repository to produce a URL block aimed at the findParentByChildUuids
 * route.
 */
package com.mineza.core.db.dao

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

class ContentEntryParentChildJoinDao_Repo_findParentByChildUuids_loadHelper_getOrNull_lambda1(val
        endpointToTry : String, val repo: ContentEntryParentChildJoinDao_Repo)  {

    /**
     * takeFrom must run first, since it overwrites the path that the suffix then extends.
     */
    fun urlBlock(): URLBuilder.(URLBuilder) -> Unit = {
        takeFrom(endpointToTry)
        encodedPath+= "${repo._dbPath}/ContentEntryParentChildJoinDao/findParentByChildUuids"
    }
}
