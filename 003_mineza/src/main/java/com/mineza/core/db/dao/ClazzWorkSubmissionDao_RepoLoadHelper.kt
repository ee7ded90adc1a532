/*
 * Loads ClazzWorkSubmission rows from a remote endpoint into the local database, then acknowledges
 * receipt to the server. Both functions follow the same order: a GET carrying the database version
 * header and the x-nid client id, a replace inside a database transaction, an acknowledgement post
 * of EntityAck entries built from each uid and MCSN, and then a return of what was fetched. A null
 * from getOrNull skips both the write and the acknowledgement.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWorkSubmission
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import io.ktor.client.request.get
import io.ktor.client.request.url

internal suspend fun ClazzWorkSubmissionDao_Repo.loadHelper(endpointToTry: String,
          clazzWorkSubmissionUid: kotlin.Long): com.mineza.lib.db.entities.ClazzWorkSubmission?  {
      val _result = _httpClient.getOrNull<ClazzWorkSubmission> {
          url {
              takeFrom(endpointToTry)
              // The server path is appended to whatever path endpointToTry already has, so an
              // endpoint path of "/api/" becomes "/api/" + _dbPath +
              // "/ClazzWorkSubmissionDao/findByUidAsync".
              encodedPath = "${encodedPath}${_dbPath}/ClazzWorkSubmissionDao/findByUidAsync"
          }
          dbVersionHeader(_db)
          header("x-nid", _clientId)
          parameter("clazzWorkSubmissionUid", clazzWorkSubmissionUid)
      }
      val _seClazzWorkSubmission = _result
      // The transaction is opened even when nothing came back; the replace only runs for a
      // non-null entity.
      _db.doorWithTransaction { _ ->
          if(_seClazzWorkSubmission != null) {
              _syncHelper._replaceClazzWorkSubmission(listOf(_seClazzWorkSubmission))
          }
      }
      if(_seClazzWorkSubmission != null) {
          // Acknowledge receipt of the entity so the server does not send it again
          val _ackList = listOf(_seClazzWorkSubmission).map { EntityAck(it.clazzWorkSubmissionUid, it.clazzWorkSubmissionMCSN.toInt()) }
          // The acknowledgement goes to _endpoint, not to endpointToTry, even when the data came
          // from a different endpoint.
          _httpClient.postEntityAck(_ackList, _endpoint, "${_dbPath}/ClazzWorkSubmissionDao/_ackClazzWorkSubmissionReceived", _repo)
      }
      return _result
  }

suspend fun ClazzWorkSubmissionDao_Repo.findCompletedUnMarkedSubmissionsLoadHelper(endpointToTry: String, clazzWorkUid: Long): List<ClazzWorkSubmission> {
    val _result = _httpClient.get<List<ClazzWorkSubmission  >> {
            url {
                takeFrom(endpointToTry)
                encodedPath = encodedPath + _dbPath + "/ClazzWorkSubmissionDao/findCompletedUnMarkedSubmissionsByClazzWorkUid"
            }
            dbVersionHeader(_db)
            header("x-nid", _clientId)
        
        parameter("clazzWorkUid", clazzWorkUid)
        }
    _db.doorWithTransaction {
        // An empty list is still passed to the replace call; only the acknowledgement below is
        // skipped for it.
        _syncHelper._replaceClazzWorkSubmission(_result)
    }
    
    if(_result.isNotEmpty()) {
        val ackList = _result.map { EntityAck(it.clazzWorkSubmissionUid, it.clazzWorkSubmissionMCSN.toInt() ) }
        _httpClient.postEntityAck(ackList, _endpoint, "$_dbPath/ClazzWorkSubmissionDao/_ackClazzWorkSubmissionReceived", _repo)
    }
    
    return _result
    
}
