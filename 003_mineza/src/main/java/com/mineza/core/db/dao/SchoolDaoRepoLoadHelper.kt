package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.SchoolWithMemberCountAndLocation
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

@Suppress("RedundantNullableReturnType")
class SchoolDaoRepoLoadHelper(
    private val repo: SchoolDao_Repo,
    private val searchBit: String,
    private val personUid: Long,
    private val permission: Long,
    private val sortOrder: Int,
) {
    private suspend fun loadHelper(endpointToTry: String): List<SchoolWithMemberCountAndLocation> {
        val httpResult = repo._httpClient.get<List<SchoolWithMemberCountAndLocation>> {
            url {
                takeFrom(endpointToTry)
                // Appends to the path already taken from endpointToTry, so any base path in the
                // endpoint is kept ahead of the database path.
                encodedPath = "${encodedPath}${repo._dbPath}/SchoolDao/findAllActiveSchoolWithMemberCountAndLocationName"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("searchBit", searchBit)
            parameter("personUid", personUid)
            parameter("permission", permission)
            parameter("sortOrder", sortOrder)
        }

        val seSchool = httpResult
        // Runs before the acknowledgement, so if this call throws, the server is never told these
        // schools were received.
        repo._syncHelper._replaceSchool(seSchool)
        // An empty result sends no acknowledgement request.
        if(!seSchool.isEmpty()) {
            repo._httpClient.postEntityAck(seSchool.map { EntityAck(it.schoolUid, it.schoolMasterChangeSeqNum.toInt()) }, repo._endpoint,
                "${repo._dbPath}/SchoolDao/_ackSchoolReceived", repo._repo)
        }


        return httpResult
    }
}
