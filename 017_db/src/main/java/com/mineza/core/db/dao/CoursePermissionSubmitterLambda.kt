/*
 * Sends one HTTP GET for the permission query named by a fixed cache key, passing the four Long
 * arguments as JSON-encoded values, and hands the response with the local database to
 * ReplicationResponses.receive. Any Exception from the request or the receive step is caught and
 * passed on with the tag DoorLog, so invoke does not rethrow it.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.RepositoryRequests
import com.mineza.door.replication.ReplicationResponses
import io.ktor.client.request.get
import io.ktor.http.HttpMessageBuilder
import kotlinx.serialization.builtins.serializer

internal class CoursePermissionSubmitterLambda(private val repo2: CoursePermissionDao_Repo, private val accountPersonUid: kotlin.Long, private val assignmentUid: kotlin.Long, private val clazzUid: kotlin.Long, private val submitterUid: kotlin.Long) : suspend () -> kotlin.Unit {

    override suspend fun invoke() {
        val database = repo2.db
        // The same key is used to build the request URL and in the message on failure.
        val cacheKey = "CoursePermissionDao/userPermissionsForAssignmentSubmitterUid"
        try {
            val httpResult = repo2.httpClient.get {
                RepositoryRequests.setRepoUrl(this, repo2.db.config, cacheKey)

                RepositoryRequests.addRepositoryHeaders(this, repo2.db)

                // The cast selects the message-builder overload
                b.c.a.c.a(this as HttpMessageBuilder, "cache-control", "no-store")

                // Each Long is encoded with the database config's Json and the Long serializer, so
                // 42 becomes the text 42 before being passed with its name.
                b.c.a.c.a(this, "accountPersonUid", repo2.db.config.json.encodeToString(kotlin.Long.serializer(), accountPersonUid))

                b.c.a.c.a(this, "assignmentUid", repo2.db.config.json.encodeToString(kotlin.Long.serializer(), assignmentUid))

                b.c.a.c.a(this, "clazzUid", repo2.db.config.json.encodeToString(kotlin.Long.serializer(), clazzUid))

                b.c.a.c.a(this, "submitterUid", repo2.db.config.json.encodeToString(kotlin.Long.serializer(), submitterUid))
            }
            ReplicationResponses.receive(repo2.localDb, httpResult, repo2.db.config.json)
        } catch(_doorWrapper_exception: Exception) {
            io.a.a.a.f.a.a(_doorWrapper_exception, "DoorLog") { "$database: $cacheKey request failed" }
        }
    }
}
