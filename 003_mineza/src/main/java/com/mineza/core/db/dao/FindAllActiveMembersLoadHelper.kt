/*
 * Loads the active members of a school, with their person records, from a remote endpoint and
 * stores them locally. loadHelper builds a GET request from the dao's settings and the filter
 * fields of outer, then decodes the reply. It replaces Person and SchoolMember rows in one
 * transaction, posts a receipt acknowledgement for each entity type, and returns the decoded list.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.SchoolMemberWithPerson
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

class FindAllActiveMembersLoadHelper(val outer: FindAllActiveMembersCall) {

    suspend fun loadHelper(endpointToTry: String): List<SchoolMemberWithPerson> {      
        val _urlBuilder = HttpRequestBuilder()
		_urlBuilder.url("http", "localhost", 0, "/")
        _urlBuilder.method = HttpMethod.Get
        _urlBuilder.body = EmptyContent
        _urlBuilder.url {
            // takeFrom takes the scheme, host and port from endpointToTry in place of the
            // localhost values set above.
            takeFrom(endpointToTry)
            // The DAO path is appended to any path already in endpointToTry rather than replacing
            // it.
            encodedPath += outer.dao._dbPath + "/" + "SchoolMemberDao" + "/" + "findAllActiveMembersBySchoolAndRoleUid"
        }
        _urlBuilder.dbVersionHeader(outer.dao._db)
        _urlBuilder.header("x-nid", outer.dao._clientId)
        _urlBuilder.parameter("schoolUid", outer.schoolUid)
        _urlBuilder.parameter("role", outer.role)
        _urlBuilder.parameter("sortOrder", outer.sortOrder)
        _urlBuilder.parameter("searchQuery", outer.searchQuery)
        
        val _stmt = HttpStatement(_urlBuilder, outer.dao._httpClient)
        val _result: List<SchoolMemberWithPerson>
        
        _result = _stmt.receive<List<SchoolMemberWithPerson>>()
        
        // Members whose person is null are skipped, so three members with one missing person give
        // two Person rows.
        val sePerson = _result.mapNotNull { it.person }
        val seSchoolMember = _result
        
        // Both replaces run inside one doorWithTransaction block.
        outer.dao._db.doorWithTransaction {
            outer.dao._syncHelper._replacePerson(sePerson)
            outer.dao._syncHelper._replaceSchoolMember(seSchoolMember)
        }
        
        // An empty list sends no acknowledgement request.
        if(sePerson.isNotEmpty()) {
            outer.dao._httpClient.postEntityAck(sePerson.map {
                // toInt truncates the change sequence number to Int for EntityAck.
                EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt())
            }, outer.dao._endpoint,"${outer.dao._dbPath}/SchoolMemberDao/_ackPersonReceived", outer.dao._repo)
        }
        if(seSchoolMember.isNotEmpty()) {
            outer.dao._httpClient.postEntityAck(seSchoolMember.map {
                EntityAck(it.schoolMemberUid, it.schoolMemberMasterChangeSeqNum.toInt())
            }, outer.dao._endpoint,"${outer.dao._dbPath}/SchoolMemberDao/_ackSchoolMemberReceived", outer.dao._repo)
        }
        
        // Members without a person are still returned.
        return _result
    
    }

}
