/*
 * Fetches a learner group's members, each with an optional person, over HTTP using the group and
 * content entry uids as query parameters. The response is written to the local database in one
 * transaction, and receipt is acknowledged only after that block returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.LearnerGroupMemberWithPerson

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

//Loads the group members from the endpoint, stores them and their persons locally, then acknowledges receipt
suspend fun LearnerGroupMemberDao_Repo.findLearnerGroupMembersByGroupIdAndEntryList(
    endpoint: String,
    learnerGroupUid: Long,
    contentEntryUid: Long
): List<LearnerGroupMemberWithPerson> {
    val _loadHelper: suspend (String) -> List<LearnerGroupMemberWithPerson> = { endpointToTry ->
        val _result = _httpClient.get<List<LearnerGroupMemberWithPerson>> {
            url {
                takeFrom(endpointToTry)
                // The DAO route is appended to the endpoint's existing path, so any path prefix in
                // the endpoint is kept.
                encodedPath = "${encodedPath}${_dbPath}/LearnerGroupMemberDao/findLearnerGroupMembersByGroupIdAndEntryList"
            }
            dbVersionHeader(_db)
            header("x-nid", _clientId)
            parameter("learnerGroupUid", learnerGroupUid)
            parameter("contentEntryUid", contentEntryUid)
        }

        val personResults = _result.mapNotNull { it.person }
        _db.doorWithTransaction {
            // Persons are replaced before the memberships that reference them, both inside the
            // same transaction.
            _syncHelper._replacePerson(personResults)
            _syncHelper._replaceLearnerGroupMember(_result)
        }

        if(personResults.isNotEmpty()) {
            // Each ack pairs a uid with its change sequence number narrowed by toInt(); empty
            // lists skip the request.
            _httpClient.postEntityAck(personResults.map { EntityAck(it.personUid,
                it.personMasterChangeSeqNum.toInt()) }, _endpoint, "${_dbPath}/LearnerGroupMemberDao/_ackPersonReceived",
                _repo)
        }

        if(_result.isNotEmpty()) {
            _httpClient.postEntityAck(_result.map { EntityAck(it.learnerGroupMemberUid,
                it.learnerGroupMemberMCSN.toInt()) } ,
                _endpoint, "${_dbPath}/LearnerGroupMemberDao/_ackLearnerGroupMemberReceived", _repo)
        }
        _result
    }
    // The loader runs once, and the server's list is returned unchanged.
    return _loadHelper(endpoint)
}
