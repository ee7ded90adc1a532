/*
 * Suspending action that requests one person's pictures from the remote endpoint and passes the
 * HTTP response to handleReplicationResponse along with the local database and the repository's
 * JSON config. The whole request runs inside replicateHttpRequestCatchAndLog under the same
 * endpoint name that setup uses.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.setLastModTime
import com.mineza.door.http.setup
import com.mineza.door.replication.handleReplicationResponse
import com.mineza.door.replication.replicateHttpRequestCatchAndLog
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareGet
import kotlinx.serialization.builtins.serializer

class FindByPersonUidLiveLambda(private val repo:PersonPictureDao_Repo, private val personUid:Long):suspend () -> Unit {

    // Fetches the pictures for the person from the remote endpoint and hands the response to the local database
    override suspend fun invoke() {
        repo.repository.replicateHttpRequestCatchAndLog("PersonPictureDao/findByPersonUidLive") {
            val _response = repo.httpClient.prepareGet {
                setup(this, repo.repository.config, "PersonPictureDao/findByPersonUidLive")
                setLastModTime(this, repo.repository)
                // Asks for a fresh reply rather than one served from an HTTP cache.
                header("cache-control", "no-store")
                // The uid is JSON-encoded first, so a uid of 42 is sent as the text 42.
                parameter("personUid", repo.repository.config.json.encodeToString(Long.serializer(), personUid))
            }.execute()
            handleReplicationResponse(repo.db, _response, repo.repository.config.json)
        }
    }

}
