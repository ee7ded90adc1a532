/*
 * When invoked, sends one person's uid and two permission uids to the repository endpoint
 * SystemPermissionDao/personHasSystemPermissionPairAsFlow and replicates the response into
 * repo.db. It works like the single-permission request except for the extra uid, and any Exception
 * inside the try is logged under the DoorLog tag with the path and repository, then dropped.
 */
package com.mineza.core.db.dao

import com.mineza.dbsupport.ext.addNodeIdHeader
import com.mineza.dbsupport.ext.setRepoUrl
import com.mineza.dbsupport.replication.replicateFromResponse

internal class PersonHasSystemPermissionPairLambda(private val repo: SystemPermissionDao_Repo, private val accountPersonUid: Long, private val firstPermissionUid: Long, private val secondPermissionUid: Long) : suspend () -> Unit {
    override suspend fun invoke()  {
        val repository = repo.repository
        val repoPath = "SystemPermissionDao/personHasSystemPermissionPairAsFlow"
        try {
            val _httpClient = repo.httpClient
            val _request = io.ktor.client.e.f()
            setRepoUrl(_request, repo.repository.config, "SystemPermissionDao/personHasSystemPermissionPairAsFlow")
            addNodeIdHeader(_request, repo.repository)
            b.b.a.c.a(_request as io.ktor.b.D, "cache-control", "no-store")
            b.b.a.c.a(_request, "accountPersonUid", repo.repository.config.json.a(kotlinx.d.a.a.a(Long.Companion), accountPersonUid))
            // Order matters: firstPermissionUid goes under firstPermission and secondPermissionUid
            // under secondPermission, so swapping the constructor arguments swaps the names they
            // are sent under.
            b.b.a.c.a(_request, "firstPermission", repo.repository.config.json.a(kotlinx.d.a.a.a(Long.Companion), firstPermissionUid))
            b.b.a.c.a(_request, "secondPermission", repo.repository.config.json.a(kotlinx.d.a.a.a(Long.Companion), secondPermissionUid))
            _request.a(io.ktor.b.F.b())

            val _response = io.ktor.client.f.k(_request, _httpClient).a()
            // The response is consumed here with the same config json, updating repo.db rather
            // than returning anything to the caller.
            replicateFromResponse(repo.db, _response, repo.repository.config.json)
        } catch(e: Exception) {
            io.a.a.a.f.a.a(e, "DoorLog") {
                "$repoPath: exception replicating from $repository"
            }
        }
    }
}
