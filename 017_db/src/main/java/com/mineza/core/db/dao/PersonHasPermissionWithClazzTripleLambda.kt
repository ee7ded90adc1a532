/*
 * Fetches replication data for the personHasPermissionWithClazzTripleAsFlow query and passes the
 * reply to the local database. It is keyed by an account person, a class and three permission
 * values. Each value goes out as its own query parameter, and the repository supplies the HTTP
 * client, config, JSON format and database.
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

internal class PersonHasPermissionWithClazzTripleLambda(
    private val repository: CoursePermissionDao_Repo,
    private val accountPersonUid: Long,
    private val clazzUid: Long,
    private val firstPermission: Long,
    private val secondPermission: Long,
    private val thirdPermission: Long
) {

    // Sends the request and passes the response to the local database; exceptions are caught and logged
    suspend operator fun invoke(): Unit = repository.repo.replicateHttpRequestCatchAndLog(
        repoPath = "CoursePermissionDao/personHasPermissionWithClazzTripleAsFlow"
    ) {
        val _response = repository.httpClient.get {
            // The same path appears in repoPath above as a separate literal, so the two must be
            // edited together.
            setRepoUrl(repository.repo.config, "CoursePermissionDao/personHasPermissionWithClazzTripleAsFlow")
            setRepoHeaders(repository.repo)
            // no-store asks HTTP caches not to keep the response, so every call fetches fresh data
            // from the server.
            header("cache-control", "no-store")
            // Each Long is encoded with the repository's JSON format, so 42L becomes the text 42.
            parameter("accountPersonUid", repository.repo.config.json.encodeToString(Long.serializer(), accountPersonUid))
            parameter("clazzUid", repository.repo.config.json.encodeToString(Long.serializer(), clazzUid))
            parameter("firstPermission", repository.repo.config.json.encodeToString(Long.serializer(), firstPermission))
            parameter("secondPermission", repository.repo.config.json.encodeToString(Long.serializer(), secondPermission))
            parameter("thirdPermission", repository.repo.config.json.encodeToString(Long.serializer(), thirdPermission))
        }
        // This runs only after the GET completes and reads the body with the same JSON format used
        // for the parameters.
        repository.db.receiveReplicationResponse(_response, repository.repo.config.json)
    }

}
