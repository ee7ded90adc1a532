package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionRow
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

/**
 * Fetches rows for one clazzWorkUid, stores them locally, acknowledges them to _endpoint, and
 * returns the rows as received.
 */
internal suspend fun ClazzWorkQuestionDao_Repo.loadHelper(endpointToTry: String, clazzWorkUid: Long)
        : List<ClazzWorkQuestionAndOptionRow>  {
    val httpResult = _httpClient.get<List<ClazzWorkQuestionAndOptionRow>>(){
        url {
            takeFrom(endpointToTry)
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("clazzWorkUid", clazzWorkUid)
    }
    // A row may carry only a question or only an option; nulls are dropped, so either list may be
    // empty.
    val seClazzWorkQuestion = httpResult.mapNotNull { it.clazzWorkQuestion}
    val seClazzWorkQuestionOption = httpResult.mapNotNull { it.clazzWorkQuestionOption}

    // One transaction replaces questions and options together.
    _db.doorWithTransaction {
        _syncHelper._replaceClazzWorkQuestion(seClazzWorkQuestion)
        _syncHelper._replaceClazzWorkQuestionOption(seClazzWorkQuestionOption)
    }

    // Acks go out only after the local write, and not at all when nothing arrived.
    if(seClazzWorkQuestion.isNotEmpty()) {
        _httpClient.postEntityAck(seClazzWorkQuestion.map {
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
