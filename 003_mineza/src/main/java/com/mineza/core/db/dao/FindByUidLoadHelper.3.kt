/*
 * Fetches one ClazzWorkQuestionResponse by uid from a remote endpoint, stores it locally, then
 * acknowledges it to the server. The steps run in a fixed order: HTTP GET, transactional replace,
 * then ack, so the ack is only posted after the local write.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun ClazzWorkQuestionResponseDao_Repo.findByUidLoadHelper(endpointToTry: String, 
        uid: Long): ClazzWorkQuestionResponse? {
    val _httpResult = _httpClient.getOrNull<ClazzWorkQuestionResponse>() {
        url {
          takeFrom(endpointToTry)
          // Appends to any path already in endpointToTry instead of overwriting it.
          encodedPath = "${encodedPath}${_dbPath}/ClazzWorkQuestionResponseDao/findByUidAsync"
        }
      dbVersionHeader(_db)
      header("x-nid", _clientId)
      parameter("uid", uid)
}

    _db.doorWithTransaction {
        if(_httpResult != null) {
            _syncHelper._replaceClazzWorkQuestionResponse(listOf(_httpResult))
        }
    }

    if(_httpResult != null) {
    // MCSN is narrowed to Int here, so values beyond Int range are truncated.
    _httpClient.postEntityAck(listOf(_httpResult).map { EntityAck(it.clazzWorkQuestionResponseUid, it.clazzWorkQuestionResponseMCSN.toInt())}, _endpoint, "${_dbPath}/ClazzWorkQuestionResponseDao/_ackClazzWorkQuestionResponseReceived", _repo)
        }
        // When the request yields null, nothing is stored or acknowledged and null is returned.
        return _httpResult
        
    }
