/*
 * Sends a replication POST asking the remote repository for a person's deleted items, then hands
 * the reply to the local database's replication processing. Each call sets the repository URL for
 * the fixed path, the node id header and a no-store cache header. It also adds personUid and
 * includeActionedItems as query parameters, and serializes the collector into the JSON body with a
 * list-of-Int serializer.
 */
package com.mineza.core.db.dao

import b.b.bD
import com.mineza.door.ext.doorNodeIdHeader
import com.mineza.door.ext.repoReplicateHttpRequest
import com.mineza.door.ext.setBodyJson
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.replication.processReplicationResponse
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

class DeletedItemsForUserFlowLambda (
    private val _repo: DeletedItemDao_Repo,
    private val personUid: Long,
    private val includeActionedItems: Boolean
 ){

    public suspend fun invoke(_resultCollector: bD<Int>) {
        val _path = "DeletedItemDao/findDeletedItemsForUser"
        val _db = _repo.repository
        // exceptions thrown by the request are caught and logged by repoReplicateHttpRequest
        _db.repoReplicateHttpRequest(_path) {
            val _client = _repo.httpClient
            val _response = _client.post {
                setRepoUrl(_repo.repository.config, "DeletedItemDao/findDeletedItemsForUser")
                doorNodeIdHeader(_repo.repository)
                header("cache-control", "no-store")
                // Query parameters are JSON-encoded with the repository's configured Json, so
                // personUid 42 is sent as "42" and includeActionedItems true as "true".
                parameter("personUid",
                        _repo.repository.config.json.encodeToString(Long.serializer(), personUid))
                parameter("includeActionedItems",
                        _repo.repository.config.json.encodeToString(Boolean.serializer(), includeActionedItems))
                setBodyJson(_repo.repository.config.json, ListSerializer(Int.serializer()), _resultCollector)
            }
            // This runs only after the post has returned, and it decodes the reply with the same
            // Json configuration that encoded the request.
            _repo.db.processReplicationResponse(_response, _repo.repository.config.json)
        }
    }

}
