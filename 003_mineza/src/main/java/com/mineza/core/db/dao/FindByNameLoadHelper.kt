/*
 * Fetches a Role by name from the given endpoint, hands any returned role to the sync helper's
 * _replaceRole, then posts an acknowledgement for it to the repository's endpoint, returning the
 * fetched role.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Role
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class FindByNameLoadHelper(
    internal val repo: RoleDao_Repo,
    private val roleName: String,
) {
    suspend operator fun invoke(endpointToTry: String) : Role?{
        val _httpResult = repo._httpClient.getOrNull<Role>{
             url(RoleDaoFindByNameUrlBuilder(this@FindByNameLoadHelper, endpointToTry))
            this.dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            // The role name goes out as the roleName query parameter.
            this.parameter("roleName", roleName)
        }
        val _seRole = _httpResult
        // A null result skips both the replace and the acknowledgement and is returned unchanged.
        if(_seRole != null)
            repo._syncHelper._replaceRole(listOf(_seRole))
        if(_seRole != null)
            // Each acknowledgement pairs roleUid with roleMasterCsn narrowed to Int, posted to the
            // repository's _dbPath plus /RoleDao/_ackRoleReceived.
            repo._httpClient.postEntityAck(
                entityAcks = listOf(_seRole).map { EntityAck(it.roleUid, it.roleMasterCsn.toInt())},
                endpoint =  repo._endpoint,
                path = repo._dbPath + "/RoleDao/_ackRoleReceived",
                repo = repo._repo
            )
        return _httpResult
    }
}
