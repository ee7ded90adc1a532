/*
 * Fetches the SchoolMember rows matching one school, person and role from a remote endpoint,
 * writes them into the local database through the DAO's sync helper, then acknowledges each
 * received row to the server; all HTTP client, paths and client id come from the shared repository
 * DAO.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.SchoolMember

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class FindBySchoolAndPersonAndRoleLoadHelper(private val dao: SchoolMemberDao_Repo, private val schoolUid : Long, private val personUid : Long, private val role : Int) {


    suspend fun load(endpointToTry: String): List<SchoolMember> {
        val httpResult: List<SchoolMember> = dao._httpClient.get() {
            url {
                takeFrom(endpointToTry)
                // The DAO path is appended to any path already present in the endpoint, not
                // substituted for it.
                encodedPath = encodedPath + dao._dbPath + "/SchoolMemberDao/findBySchoolAndPersonAndRole"

    }
            dbVersionHeader(dao._db)
            header("x-nid", dao._clientId)
		parameter("schoolUid", schoolUid)
		parameter("personUid", personUid)
		parameter("role", role)

}

        val seSchoolMember = httpResult

        // Rows are stored locally before they are acknowledged, so a failed replace skips the
        // acknowledgement.
        dao._syncHelper._replaceSchoolMember(seSchoolMember)
        // Acknowledge received entities so the server does not send them again
        if(seSchoolMember.isNotEmpty()){
            val ackList = seSchoolMember.map {
                // The change sequence number is narrowed to Int here.
                EntityAck(it.schoolMemberUid, it.schoolMemberMasterChangeSeqNum.toInt())
            }
            dao._httpClient.postEntityAck(ackList, dao._endpoint, "${dao._dbPath}/SchoolMemberDao/_ackSchoolMemberReceived", dao._repo)
        }

        return httpResult
    }
}
