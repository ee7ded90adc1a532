/*
 * Fetches the ClazzWorkSubmission rows for one clazzWorkUid from a remote endpoint, writes them
 * locally by replacement inside a transaction, then acknowledges the received rows to the server
 * and returns them.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWorkSubmission

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun ClazzWorkSubmissionDao_Repo._loadHelper(_endpointToTry: String,
        clazzWorkUid: Long): List<ClazzWorkSubmission> {
    val _httpResult: List<ClazzWorkSubmission> = _httpClient.get<List<ClazzWorkSubmission>>(){
        url {
            takeFrom(_endpointToTry)
            // Appends the route to any path the endpoint already has, so a base path on the
            // endpoint is kept.
            encodedPath = encodedPath + _dbPath + "/ClazzWorkSubmissionDao/findByClazzWorkUidAsync"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("clazzWorkUid", clazzWorkUid)
    }

    _db.doorWithTransaction {
        _syncHelper._replaceClazzWorkSubmission(_httpResult)
    }
    // Acks go out only after the local write and are skipped for an empty result; each pairs a row
    // uid with its MCSN narrowed to Int.
    if(_httpResult.isNotEmpty()) {
        _httpClient.postEntityAck(
            entityAcks = _httpResult.map { EntityAck(it.clazzWorkSubmissionUid, it.clazzWorkSubmissionMCSN.toInt()) },
            endpoint = _endpoint,
            path = "$_dbPath/ClazzWorkSubmissionDao/_ackClazzWorkSubmissionReceived", repo = _repo
        )
    }
    return _httpResult
}
