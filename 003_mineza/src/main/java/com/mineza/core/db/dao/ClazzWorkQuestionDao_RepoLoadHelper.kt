/*
 * Fetches clazz work question rows from a remote endpoint, stores their parts locally and
 * acknowledges them to the server. Each overload sends a GET carrying the database version header
 * and the client id. It then splits every returned row into its non-null entity parts and replaces
 * those entities in the local database inside one transaction. Finally it posts one
 * acknowledgement batch per entity kind to _endpoint, while the fetch itself uses endpointToTry.
 * The fetched rows are returned unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionRow
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import com.mineza.door.ext.doorWithTransaction
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionWithResponseRow

internal suspend fun ClazzWorkQuestionDao_Repo.loadHelper(endpointToTry: String, clazzWorkUid: Long)
        : List<ClazzWorkQuestionAndOptionRow>  {
    val httpResult = _httpClient.get<List<ClazzWorkQuestionAndOptionRow>>(){
        url {
            takeFrom(endpointToTry)
            // The DAO path is appended to the existing encodedPath, so any base path already in
            // endpointToTry is kept in front of _dbPath.
            encodedPath = "${encodedPath}${_dbPath}/ClazzWorkQuestionDao/findAllActiveQuestionsWithOptionsInClazzWorkAsList"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("clazzWorkUid", clazzWorkUid)
    }
    // There is one entry per row whose part is non-null, so the same question appears once for
    // each row it is repeated in.
    val seClazzWorkQuestion = httpResult.mapNotNull { it.clazzWorkQuestion}
    val seClazzWorkQuestionOption = httpResult.mapNotNull { it.clazzWorkQuestionOption}

    // Both replaces share a transaction, and acknowledgements are only posted after it completes.
    // If the write throws, nothing gets acknowledged.
    _db.doorWithTransaction {
        _syncHelper._replaceClazzWorkQuestion(seClazzWorkQuestion)
        _syncHelper._replaceClazzWorkQuestionOption(seClazzWorkQuestionOption)
    }

    // The acknowledgement call is skipped when no entities of this kind were received.
    if(seClazzWorkQuestion.isNotEmpty()) {
        _httpClient.postEntityAck(seClazzWorkQuestion.map {
            // Each acknowledgement pairs the entity uid with its change sequence number, converted
            // with toInt.
            EntityAck(it.clazzWorkQuestionUid, it.clazzWorkQuestionMCSN.toInt())
        }, _endpoint, "$_dbPath/ClazzWorkQuestionDao/_ackClazzWorkQuestionReceived", _repo)
    }

    if(seClazzWorkQuestionOption.isNotEmpty()) {
        _httpClient.postEntityAck(seClazzWorkQuestionOption.map {
            EntityAck(it.clazzWorkQuestionOptionUid, it.clazzWorkQuestionOptionMasterChangeSeqNum.toInt())
        }, _endpoint, "$_dbPath/ClazzWorkQuestionDao/_ackClazzWorkQuestionOptionReceived", _repo)
    }

    return httpResult
}

/**
 * This overload works like the one above, but also sends clazzMemberUid and stores and
 * acknowledges response entities.
 */
suspend fun ClazzWorkQuestionDao_Repo.loadHelper(
    endpointToTry: String,
    clazzWorkUid: Long,
    clazzMemberUid: Long
): List<ClazzWorkQuestionAndOptionWithResponseRow> {
    val httpResult = _httpClient.get<List<ClazzWorkQuestionAndOptionWithResponseRow>> {
        url {
            takeFrom(endpointToTry)
            encodedPath = "${encodedPath}${_dbPath}/ClazzWorkQuestionDao/findAllQuestionsAndOptionsWithResponse"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("clazzWorkUid", clazzWorkUid)
        parameter("clazzMemberUid", clazzMemberUid)
    }
    val seClazzWorkQuestion = httpResult.mapNotNull { it.clazzWorkQuestion }
    val seClazzWorkQuestionOption = httpResult.mapNotNull { it.clazzWorkQuestionOption }
    // Rows without a response contribute nothing to this list.
    val seClazzWorkQuestionResponse = httpResult.mapNotNull { it.clazzWorkQuestionOptionResponse }

    _db.doorWithTransaction {
        _syncHelper._replaceClazzWorkQuestion(seClazzWorkQuestion)
        _syncHelper._replaceClazzWorkQuestionOption(seClazzWorkQuestionOption)
        _syncHelper._replaceClazzWorkQuestionResponse(seClazzWorkQuestionResponse)
    }

    // Acknowledge each kind of received entity to the server
    if(seClazzWorkQuestion.isNotEmpty()) {
        _httpClient.postEntityAck(
            seClazzWorkQuestion.map {
                EntityAck(it.clazzWorkQuestionUid, it.clazzWorkQuestionMCSN.toInt())
            }, _endpoint, _dbPath + "/ClazzWorkQuestionDao/_ackClazzWorkQuestionReceived", _repo)
    }

    if(seClazzWorkQuestionOption.isNotEmpty()) {
        _httpClient.postEntityAck(
            seClazzWorkQuestionOption.map {
                EntityAck(it.clazzWorkQuestionOptionUid, it.clazzWorkQuestionOptionMasterChangeSeqNum.toInt())
            }, _endpoint,
            _dbPath + "/ClazzWorkQuestionDao/_ackClazzWorkQuestionOptionReceived",
                _repo)
    }


    // Responses are acknowledged to their own endpoint, after the questions and options.
    if(seClazzWorkQuestionResponse.isNotEmpty()) {
        _httpClient.postEntityAck(
            seClazzWorkQuestionResponse.map {
                EntityAck(it.clazzWorkQuestionResponseUid, it.clazzWorkQuestionResponseMCSN.toInt())
            }, _endpoint,
            _dbPath + "/ClazzWorkQuestionDao/_ackClazzWorkQuestionResponseReceived",
                _repo)
    }

    // The caller receives the full joined rows, not the deduplicated entities.
    return httpResult
}
