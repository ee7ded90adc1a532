/*
 * Pulls SystemPermission rows for one person from the remote endpoint into the local database. On
 * invoke it sends a GET to the repository URL for the path, with the repository headers and the
 * person uid. It then passes the response and the repository's JSON settings to
 * replicateFromResponse on repo.db.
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

class FindByPersonUidFlowRunner(private val repo: SystemPermissionDao_Repo,
        private val personUid: Long) : suspend () -> Unit {
    override suspend fun invoke(): Unit {
        val _path = "SystemPermissionDao/findByPersonUidAsFlow"
        // Exceptions thrown by the request are caught and logged by the helper
        repo.repository.replicateHttpRequestCatchAndLog(_path) {
            val _response = repo.client.get {
                setRepoUrl(repo.repository.config, _path)
                addRepoHeaders(repo.repository)
                header("cache-control", "no-store")
                // The uid is JSON-encoded first, so 42 is sent as the text 42.
                parameter("accountPersonUid", repo.repository.config.json.encodeToString(Long.serializer(), personUid))
            }
            repo.db.replicateFromResponse(_response, repo.repository.config.json)
        }

    }
}
