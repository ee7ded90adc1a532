/*
 * Fetches, from a given endpoint, the classes matching the stored query and permission, stores
 * them and their nested active memberships locally, then acknowledges receipt to the server. The
 * constructor fixes the query values, and each loadHelper call sends them to whichever endpoint it
 * is given.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWithListDisplayDetails

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

class FindClazzesLoadHelper(
    private val repo: ClazzDao_Repo,
    private val searchQuery: String,
    private val personUid: Long,
    private val excludeSchoolUid: Long,
    private val sortOrder: Int,
    private val filter: Int,
    private val currentTime: Long,
    private val permission: Long,
) {

    suspend fun loadHelper(endpointToTry: String): List<ClazzWithListDisplayDetails>{
        return repo._httpClient.get<List<ClazzWithListDisplayDetails>> {
            url {
                takeFrom(endpointToTry)
                // Appends the DAO route after any path already in the endpoint, so a base path
                // such as "/api/" is kept.
                encodedPath = "${encodedPath}${repo._dbPath}/ClazzDao/findClazzesWithPermission"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("searchQuery", searchQuery)
            parameter("personUid", personUid)
            parameter("excludeSchoolUid", excludeSchoolUid)
            parameter("sortOrder", sortOrder)
            parameter("filter", filter)
            parameter("currentTime", currentTime)
            parameter("permission", permission)
        }.also {
            // Only results that carry an active member contribute one here; the others are
            // skipped.
            val _seClazzMember =  it.mapNotNull { it.clazzActiveMember }
            val _seClazz = it
            // Both replaces run in one transaction, so memberships and classes are stored together
            // before any acknowledgement is sent.
            repo._db.doorWithTransaction {
                repo._syncHelper._replaceClazzMember(_seClazzMember)
                repo._syncHelper._replaceClazz(_seClazz)
            }
            // An empty list posts no acknowledgement; each acknowledgement pairs a uid with its
            // change sequence number narrowed to Int.
            if(_seClazzMember.isNotEmpty()){
                repo._httpClient.postEntityAck(_seClazzMember.map { EntityAck(it.clazzMemberUid, it.clazzMemberMasterChangeSeqNum.toInt()) }, repo._endpoint, "${repo._dbPath}/ClazzDao/_ackClazzMemberReceived", repo._repo)
            }
            if(_seClazz.isNotEmpty()){
                repo._httpClient.postEntityAck(_seClazz.map { EntityAck(it.clazzUid, it.clazzMasterChangeSeqNum.toInt()) }, repo._endpoint, "${repo._dbPath}/ClazzDao/_ackClazzReceived", repo._repo)
            }
        }

    }
}
