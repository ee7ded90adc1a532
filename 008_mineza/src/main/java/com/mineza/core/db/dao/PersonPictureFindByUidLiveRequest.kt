/*
 * Fetches picture data for one person from the repository's HTTP endpoint and replicates the
 * response into the local database. The URL comes from the repo config, the repository headers are
 * added, caching is turned off, and personUid is sent as a JSON-encoded query parameter. Any
 * exception is caught and passed, with a message naming the repo and path, to the DoorLog call. It
 * is not rethrown, so a failed fetch returns normally.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.addRepositoryHeaders
import com.mineza.door.http.setRepoUrl
import com.mineza.door.replication.replicateHttpResponse
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import kotlinx.serialization.builtins.serializer

internal class PersonPictureFindByUidLiveRequest(val repository: PersonPictureDao_Repo, val personUid: Long) {

    suspend operator fun invoke() {
        val _httpCatchRepo = repository.repo
        val _httpCatchPath = "PersonPictureDao/findByPersonUidLive"
        try {
            val _response = repository.httpClient.get {
                setRepoUrl(repository.repo.config, "PersonPictureDao/findByPersonUidLive")
                addRepositoryHeaders(repository.repo)
                header("cache-control", "no-store")
                parameter("personUid",
                    repository.repo.config.json.encodeToString(Long.serializer(), personUid))

            }

            replicateHttpResponse(repository.db, _response, repository.repo.config.json)

        }catch(_e: Exception) {
            io.a.a.a.f.a.a(_e, "DoorLog") { "$_httpCatchRepo: exception on $_httpCatchPath" }
        }


    }

}
