/*
 * Fetches the server's replication data for the personHasPermissionWithClazzAsFlow2 query and
 * hands it to the local database. The account person, class and single permission value held in
 * the fields become query parameters. The repository supplies the HTTP client, config, JSON format
 * and database.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.replicateHttpRequestCatchAndLog
import com.mineza.door.ext.setRepoHeaders
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.replication.receiveReplicationResponse
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import kotlinx.serialization.builtins.serializer

internal class PersonHasPermissionWithClazzFlowLambda(
    private val repository: CoursePermissionDao_Repo,
    private val accountPersonUid: Long,
    private val clazzUid: Long,
    private val permission: Long
) {

    // Sends the request and passes the response to the local database; exceptions are caught and logged
    suspend operator fun invoke(): Unit = repository.repo.replicateHttpRequestCatchAndLog(
        repoPath = "CoursePermissionDao/personHasPermissionWithClazzAsFlow2"
    ) {
        val _response = repository.httpClient.get {
            // This is the same path as the repoPath argument above, but the two strings are
            // written separately, so a rename must change both.
            setRepoUrl(repository.repo.config, "CoursePermissionDao/personHasPermissionWithClazzAsFlow2")
            setRepoHeaders(repository.repo)
            // no-store tells HTTP caches not to keep the reply, so each call reaches the server.
            header("cache-control", "no-store")
            // Each Long is JSON-encoded with the repository's format, so 42L is sent as the text
            // 42.
            parameter("accountPersonUid", repository.repo.config.json.encodeToString(Long.serializer(), accountPersonUid))
            parameter("clazzUid", repository.repo.config.json.encodeToString(Long.serializer(), clazzUid))
            parameter("permission", repository.repo.config.json.encodeToString(Long.serializer(), permission))
        }
        repository.db.receiveReplicationResponse(_response, repository.repo.config.json)
    }

}
