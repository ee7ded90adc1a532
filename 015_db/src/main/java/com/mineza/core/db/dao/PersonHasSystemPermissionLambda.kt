/*
 * When invoked, sends a request for one person and one system permission to the repository
 * endpoint SystemPermissionDao/personHasSystemPermissionAsFlow and replicates the response into
 * repo.db. Nothing is returned, and any Exception inside the try is logged under the DoorLog tag
 * with the path and repository, then dropped.
 */
package com.mineza.core.db.dao

import com.mineza.dbsupport.ext.addNodeIdHeader
import com.mineza.dbsupport.ext.setRepoUrl
import com.mineza.dbsupport.replication.replicateFromResponse

internal class PersonHasSystemPermissionLambda(private val repo: SystemPermissionDao_Repo, private val accountPersonUid: Long, private val permissionUid: Long) : suspend () -> Unit {
    override suspend fun invoke()  {
        val repository = repo.repository
        val repoPath = "SystemPermissionDao/personHasSystemPermissionAsFlow"
        try {
            val _httpClient = repo.httpClient
            val _request = io.ktor.client.e.f()
            setRepoUrl(_request, repo.repository.config, "SystemPermissionDao/personHasSystemPermissionAsFlow")
            addNodeIdHeader(_request, repo.repository)
            b.b.a.c.a(_request as io.ktor.b.D, "cache-control", "no-store")
            // Only the constructor's two uids are sent, under the names accountPersonUid and
            // permission, each passed through the repository config's json.
            b.b.a.c.a(_request, "accountPersonUid", repo.repository.config.json.a(kotlinx.d.a.a.a(Long.Companion), accountPersonUid))
            b.b.a.c.a(_request, "permission", repo.repository.config.json.a(kotlinx.d.a.a.a(Long.Companion), permissionUid))
            _request.a(io.ktor.b.F.b())

            val _response = io.ktor.client.f.k(_request, _httpClient).a()
            // Replication reads the response with the same config json, so the local database
            // changes as a side effect rather than through a return value.
            replicateFromResponse(repo.db, _response, repo.repository.config.json)
        } catch(e: Exception) {
            io.a.a.a.f.a.a(e, "DoorLog") {
                "$repoPath: exception replicating from $repository"
            }
        }
    }
}
