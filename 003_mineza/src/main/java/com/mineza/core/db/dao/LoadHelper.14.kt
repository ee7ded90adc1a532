/*
 * Fetches school members with their people from a remote endpoint and stores both lists in one
 * local transaction. It then posts acknowledgements back to the server for whatever was received.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.SchoolMemberWithPerson
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

suspend fun SchoolMemberDao_Repo.loadHelper(endpointToTry: String, schoolUid: Long, role: Int, searchQuery: String): List<SchoolMemberWithPerson> {

        val httpResult = _httpClient.get<List<SchoolMemberWithPerson>> {
            url {
                takeFrom(endpointToTry)
                // The path is appended to any path endpointToTry already has, so a base ending
                // "/api" gives "/api" followed by _dbPath and "/SchoolMemberDao/findAllTest".
                encodedPath += "${_dbPath}/SchoolMemberDao/findAllTest"
            }
            dbVersionHeader(_db)
            header("x-nid", _clientId)
            parameter("schoolUid", schoolUid)
            parameter("role", role)
            parameter("searchQuery", searchQuery)

        }
        // Members without a person are skipped here, so three members with one null person give
        // two people, while the member list keeps all three.
        val sePerson = httpResult.mapNotNull { it.person }
        val seSchoolMember = httpResult

        // Store the received people and school members together in one transaction
        _db.doorWithTransaction {
            _syncHelper._replacePerson(sePerson)
            _syncHelper._replaceSchoolMember(seSchoolMember)
        }

        // Acknowledgements are sent only after the transaction has stored the data, and only for
        // non-empty lists; change sequence numbers are narrowed with toInt.
        if (sePerson.isNotEmpty()) {
            _httpClient.postEntityAck(sePerson.map {  EntityAck(it.personUid,it.personMasterChangeSeqNum.toInt()) },_endpoint,"$_dbPath/SchoolMemberDao/_ackPersonReceived",_repo)
        }
        if(seSchoolMember.isNotEmpty()){
            _httpClient.postEntityAck(seSchoolMember.map { EntityAck(it.schoolMemberUid,it.schoolMemberMasterChangeSeqNum.toInt()) },_endpoint,"$_dbPath/SchoolMemberDao/_ackSchoolMemberReceived",_repo)
        }

        return httpResult
}
