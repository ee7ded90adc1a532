/*
 * Fetches student progress rows for a clazz work from a remote endpoint, saves the comments,
 * submissions and person data they carry into the local database, then acknowledges each group
 * back to the server. The request goes to endpointToTry, while the acks go to _endpoint. All
 * replacements commit in one transaction before any ack is posted.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzEnrolmentWithClazzWorkProgress
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

suspend fun ClazzWorkDao_Repo.loadHelper(endpointToTry: String, clazzWorkUid: Long,
    sortOrder: Int,
    searchText: String?,
    currentTime: Long)
        : List<ClazzEnrolmentWithClazzWorkProgress> {
	val _resultVal = _httpClient.request<List<ClazzEnrolmentWithClazzWorkProgress>>{
	    url("http", "localhost", path = "/")
		method = HttpMethod.Get
		body = EmptyContent
        url {
            takeFrom(endpointToTry)
            // Any path already in endpointToTry is kept and the DAO route is appended after it.
            encodedPath = "${encodedPath}${_dbPath}/ClazzWorkDao/findStudentProgressByClazzWorkTest"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
		parameter("clazzWorkUid", clazzWorkUid)
		parameter("sortOrder", sortOrder)
		// A null searchText omits the parameter entirely.
		if(searchText != null){ parameter("searchText", searchText) }
		parameter("currentTime", currentTime)
	}
	// mapNotNull drops rows without a comment or submission, so these lists can be shorter than
	// the result.
	val _entitySeVal_comments = _resultVal.mapNotNull{ it.mLatestPrivateComment }
	val _entitySeVal_clazzworksubmission = _resultVal.mapNotNull{ it.mClazzWorkSubmission }
	// Each result row is itself passed on as a person record, keyed by personUid.
	val _entitySeVal_person = _resultVal
	//1. Replace entities received
	_db.doorWithTransaction {
	    _syncHelper._replaceComments(_entitySeVal_comments)
	    _syncHelper._replaceClazzWorkSubmission(_entitySeVal_clazzworksubmission)
	    _syncHelper._replacePerson(_entitySeVal_person)
	}
	//2. Send entity ack for received entity
	if(_entitySeVal_comments.isNotEmpty()){
	    _httpClient.postEntityAck(_entitySeVal_comments.map{
	        EntityAck(it.commentsUid, it.commentsMCSN.toInt())
	    }, _endpoint, "${_dbPath}/ClazzWorkDao/_ackCommentsReceived", _repo)
	}
	if(_entitySeVal_clazzworksubmission.isNotEmpty()){
	    _httpClient.postEntityAck(_entitySeVal_clazzworksubmission.map{
	        EntityAck(it.clazzWorkSubmissionUid, it.clazzWorkSubmissionMCSN.toInt())
	    }, _endpoint, "${_dbPath}/ClazzWorkDao/_ackClazzWorkSubmissionReceived", _repo)
	}
	if(_entitySeVal_person.isNotEmpty()){
	    _httpClient.postEntityAck(_entitySeVal_person.map{
	        EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt())
	    }, _endpoint, "${_dbPath}/ClazzWorkDao/_ackPersonReceived", _repo)
	}
	// The server rows are returned as received, not reread from the database.
	return _resultVal
}
