/*
 * Fetches one ClazzWorkWithSubmission over HTTP and writes its nested submission and the work row
 * inside one database transaction. It then posts a receipt ack for each saved row and returns the
 * fetched object, or null.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWorkWithSubmission
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

/**
 * Loads the ClazzWork with its submission for the given person from the given endpoint, stores the
 * received rows in the local database and acknowledges them to the server.
 */
internal suspend fun ClazzWorkDao_Repo.findWithSubmissionByUidAndPersonLoadHelper(
    uid: Long,
    personUid: Long,
    _endpointToTry: String,
): ClazzWorkWithSubmission? {
    // A null result skips every write and ack below and is returned unchanged.
    val _httpResult: ClazzWorkWithSubmission? = _httpClient.getOrNull<ClazzWorkWithSubmission> {
        url {
            takeFrom(_endpointToTry)
            // The DAO path is appended to the path already in the endpoint, so an endpoint path of
            // "/api/" keeps that prefix.
            encodedPath = "$encodedPath$_dbPath/ClazzWorkDao/findWithSubmissionByUidAndPerson"
        }

        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("uid", uid)
        parameter("personUid", personUid)
    }

    val _seClazzWorkSubmission = _httpResult?.clazzWorkSubmission
    val _seClazzWork = _httpResult
    // The submission is replaced before the work; both happen in the same transaction block.
    _db.doorWithTransaction {
        if(_seClazzWorkSubmission != null) {
            _syncHelper._replaceClazzWorkSubmission(listOf(_seClazzWorkSubmission))
        }
        if(_seClazzWork != null) {
            _syncHelper._replaceClazzWork(listOf(_seClazzWork))
        }
    }

    // Acks go to _endpoint rather than _endpointToTry, and only after the transaction has run.
    if(_seClazzWorkSubmission != null) {
        // The change sequence number is a Long narrowed with toInt.
        val _ackList = listOf(_seClazzWorkSubmission).map { EntityAck(it.clazzWorkSubmissionUid, it.clazzWorkSubmissionMCSN.toInt()) }
        _httpClient.postEntityAck(_ackList, _endpoint, "$_dbPath/ClazzWorkDao/_ackClazzWorkSubmissionReceived", _repo)
    }
    if(_seClazzWork != null) {
        val _ackList = listOf(_seClazzWork).map { EntityAck(it.clazzWorkUid, it.clazzWorkMasterChangeSeqNum.toInt()) }
        _httpClient.postEntityAck(_ackList, _endpoint, "$_dbPath/ClazzWorkDao/_ackClazzWorkReceived", _repo)
    }
    // The value returned is the HTTP response object, not one re-read from the database.
    return _httpResult
}
