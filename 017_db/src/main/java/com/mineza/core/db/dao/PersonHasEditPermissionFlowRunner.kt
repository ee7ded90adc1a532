/*
 * Pulls data for a pair of persons from the remote personHasEditAndViewPermissionForPersonAsFlow
 * endpoint into the local database. On invoke it sends a no-store GET to the repository URL, with
 * the repository headers and both uids as query parameters. It then passes the response and the
 * repository's JSON settings to replicateFromResponse on repo.db.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.addRepoHeaders
import com.mineza.door.ext.replicateHttpRequestCatchAndLog
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.replication.replicateFromResponse
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import kotlinx.serialization.builtins.serializer

class PersonHasEditPermissionFlowRunner(private val repo: SystemPermissionDao_Repo,
        private val personUid: Long, private val otherPersonUid: Long) : suspend () -> Unit {
    override suspend fun invoke(): Unit {
        val _path = "SystemPermissionDao/personHasEditAndViewPermissionForPersonAsFlow"
        // Exceptions thrown by the request are caught and logged by the helper
        repo.repository.replicateHttpRequestCatchAndLog(_path) {
            val _response = repo.client.get {
                setRepoUrl(repo.repository.config, _path)
                addRepoHeaders(repo.repository)
                header("cache-control", "no-store")
                // Each uid is JSON-encoded: accountPersonUid carries personUid and otherPersonUid
                // carries otherPersonUid.
                parameter("accountPersonUid", repo.repository.config.json.encodeToString(Long.serializer(), personUid))
                parameter("otherPersonUid", repo.repository.config.json.encodeToString(Long.serializer(), otherPersonUid))
            }
            repo.db.replicateFromResponse(_response, repo.repository.config.json)
        }

    }
}
