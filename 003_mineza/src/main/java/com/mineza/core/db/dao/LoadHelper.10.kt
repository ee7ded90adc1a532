/*
 * Fetches the learner groups for a content entry from a remote endpoint, stores them locally in
 * one transaction, then acknowledges them to the server and returns them.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.LearnerGroup
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun LearnerGroupDao_Repo.loadHelper(endpointToTry: String, contentEntryUid: Long): List<LearnerGroup> {
    val _httpResult = _httpClient.get<List<LearnerGroup>> {
        url {
            takeFrom(endpointToTry)
            // Keeps any path already in endpointToTry and appends the database path and DAO method
            // after it.
            encodedPath = "${encodedPath}${_dbPath}/LearnerGroupDao/findGroupListForEntry"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("contentEntryUid", contentEntryUid)
    }
    val seLearnerGroup = _httpResult
    _db.doorWithTransaction {
        _syncHelper._replaceLearnerGroup(seLearnerGroup)
    }
    // Acknowledge the received entities
    if (seLearnerGroup.isNotEmpty()) {
        // Acknowledgements go out only after the local write, and are sent to _endpoint rather
        // than endpointToTry.
        _httpClient.postEntityAck(
            seLearnerGroup.map { EntityAck(it.learnerGroupUid, it.learnerGroupMCSN.toInt()) },
            _endpoint,
            "${_dbPath}/LearnerGroupDao/_ackLearnerGroupReceived",
            _repo
        )
    }
    // Returns the list as received from the server, not re-read from the database.
    return _httpResult
}
