/*
 * Fetches class members with their persons from a remote endpoint for one class, date and role
 * filter, and stores them locally. The response is written in one transaction, persons before
 * members, and only then are receipt acks posted to _endpoint. The fetched list is returned
 * unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzMemberWithPerson
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

suspend fun ClazzMemberDao_Repo.loadHelper(endpointToTry: String, clazzUid: Long, date: Long,
                                            roleFilter: Int): List<ClazzMemberWithPerson> {
    return _httpClient.get<List<ClazzMemberWithPerson>> {
        //Point the request at the endpoint being tried
        url {
            takeFrom(endpointToTry)
            // Keeps any base path already in endpointToTry and appends the DAO method path after
            // _dbPath.
            encodedPath = "${encodedPath}${_dbPath}/ClazzMemberDao/getAllClazzMembersAtTimeAsync"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("clazzUid", clazzUid)
        parameter("date", date)
        parameter("roleFilter", roleFilter)
    }.also {
        // Members with no embedded person add nothing here, so this list can be shorter than the
        // response.
        val sePerson = it.mapNotNull { it.person }
        val seClazzMember = it

        _db.doorWithTransaction {
            _syncHelper._replacePerson(sePerson)
            _syncHelper._replaceClazzMember(seClazzMember)
        }

        // An empty list sends no ack request at all.
        if(sePerson.isNotEmpty()){
            _httpClient.postEntityAck(sePerson.map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) }, _endpoint,
                "${_dbPath}/ClazzMemberDao/_ackPersonReceived", _repo)
        }

        if(seClazzMember.isNotEmpty()){
            _httpClient.postEntityAck(seClazzMember.map { EntityAck(it.clazzMemberUid, it.clazzMemberMasterChangeSeqNum.toInt()) }, _endpoint,
                "${_dbPath}/ClazzMemberDao/_ackClazzMemberReceived", _repo)
        }

    }
}
