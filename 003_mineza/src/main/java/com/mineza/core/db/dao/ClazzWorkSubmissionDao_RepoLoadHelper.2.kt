package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWorkSubmission
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

suspend fun ClazzWorkSubmissionDao_Repo.loadHelper(endpointToTry: String, clazzWorkUid: Long): List<ClazzWorkSubmission> {
    val _result = _httpClient.get<List<ClazzWorkSubmission  >> {
            url {
                takeFrom(endpointToTry)
                encodedPath = encodedPath + _dbPath + "/ClazzWorkSubmissionDao/findCompletedUnMarkedSubmissionsByClazzWorkUid"
            }
            dbVersionHeader(_db)
            header("x-nid", _clientId)
        
        parameter("clazzWorkUid", clazzWorkUid)
        }
    // Rows are saved before any ack is posted, so a failed write sends no ack.
    _db.doorWithTransaction {
        _syncHelper._replaceClazzWorkSubmission(_result)
    }
    
    // An empty result skips the ack request entirely.
    if(_result.isNotEmpty()) {
        val ackList = _result.map { EntityAck(it.clazzWorkSubmissionUid, it.clazzWorkSubmissionMCSN.toInt() ) }
        _httpClient.postEntityAck(ackList, _endpoint, "$_dbPath/ClazzWorkSubmissionDao/_ackClazzWorkSubmissionReceived", _repo)
    }
    
    return _result
    
}
