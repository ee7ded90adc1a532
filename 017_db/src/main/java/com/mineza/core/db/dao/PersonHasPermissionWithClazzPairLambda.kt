/*
 * Fetches replication data for the personHasPermissionWithClazzPairAsFlow query and stores the
 * reply in the local database. The query is keyed by an account person, a class and two permission
 * values, all passed as query parameters. The client, config, JSON format and database all come
 * from the shared repository.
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

internal class PersonHasPermissionWithClazzPairLambda(
    private val repository: CoursePermissionDao_Repo,
    private val accountPersonUid: Long,
    private val clazzUid: Long,
    private val firstPermission: Long,
    private val secondPermission: Long
) {

    // Sends the request and passes the response to the local database; exceptions are caught and logged
    suspend operator fun invoke(): Unit = repository.repo.replicateHttpRequestCatchAndLog(
        repoPath = "CoursePermissionDao/personHasPermissionWithClazzPairAsFlow"
    ) {
        val _response = repository.httpClient.get {
            // This must stay equal to the repoPath argument above; the two strings are written
            // separately, so a rename needs both.
            setRepoUrl(repository.repo.config, "CoursePermissionDao/personHasPermissionWithClazzPairAsFlow")
            setRepoHeaders(repository.repo)
            // no-store keeps HTTP caches from holding the reply, so repeated calls still go to the
            // server.
            header("cache-control", "no-store")
            parameter("accountPersonUid", repository.repo.config.json.encodeToString(Long.serializer(), accountPersonUid))
            parameter("clazzUid", repository.repo.config.json.encodeToString(Long.serializer(), clazzUid))
            // Each value is sent as JSON text from the repository's format, e.g. 8L becomes 8.
            // Parameter names must match those the server reads.
            parameter("firstPermission", repository.repo.config.json.encodeToString(Long.serializer(), firstPermission))
            parameter("secondPermission", repository.repo.config.json.encodeToString(Long.serializer(), secondPermission))
        }
        repository.db.receiveReplicationResponse(_response, repository.repo.config.json)
    }

}
