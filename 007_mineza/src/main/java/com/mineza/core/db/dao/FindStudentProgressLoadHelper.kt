/*
 * Fetches student progress rows for one class work from a remote endpoint and saves their
 * comments, submissions and the rows themselves as persons in the local database. It then
 * acknowledges each non-empty batch back to the server. All query values come from the enclosing
 * query object, and acknowledgements are posted after the local write transaction.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzEnrolmentWithClazzWorkProgress
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

internal class FindStudentProgressLoadHelper(private val outer: FindStudentProgressByClazzWorkQuery) {
    suspend fun loadHelper(endpointToTry: String): List<ClazzEnrolmentWithClazzWorkProgress> {
        val _httpResult = outer.dao._httpClient.get<List<ClazzEnrolmentWithClazzWorkProgress>> {
            url {
                takeFrom(endpointToTry)
                // The path becomes the endpoint's own path, then dbPath, then
                // "/ClazzWorkDao/findStudentProgressByClazzWork".
                encodedPath += "${outer.dao._dbPath}/ClazzWorkDao"
                encodedPath += "/findStudentProgressByClazzWork"
            }
            dbVersionHeader(this@FindStudentProgressLoadHelper.outer.dao._db)
            this.header("x-nid", this@FindStudentProgressLoadHelper.outer.dao._clientId)
            parameter("clazzWorkUid", outer.clazzWorkUid)
            parameter("sortOrder", outer.sortOrder)
            // A null searchText sends no parameter at all.
            outer.searchText?.also {
                parameter("searchText", this@FindStudentProgressLoadHelper.outer.searchText)
            }
            parameter("currentTime", outer.currentTime)
        }

        //Insert into the SyncHelper entities
        val _seComments = _httpResult.mapNotNull { it.mLatestPrivateComment }

        val _seClazzWorkSubmission = _httpResult.mapNotNull { it.mClazzWorkSubmission }

        // Every returned row is treated as a person, unfiltered.
        val _sePerson = _httpResult

        // All three replaces share one transaction.
        outer.dao._db.doorWithTransaction {
            outer.dao._syncHelper._replaceComments(_seComments)
            outer.dao._syncHelper._replaceClazzWorkSubmission(_seClazzWorkSubmission)
            outer.dao._syncHelper._replacePerson(_sePerson)
        }

        // An empty batch posts no acknowledgement request.
        if(_seComments.isNotEmpty()) {
            // Each acknowledgement pairs an entity uid with its change sequence number as an Int.
            val _ackList = _seComments.map { EntityAck(it.commentsUid, it.commentsMCSN.toInt()) }

            outer.dao._httpClient.postEntityAck(_ackList, outer.dao._endpoint, "${outer.dao._dbPath}/ClazzWorkDao/_ackCommentsReceived", outer.dao._repo)
        }


        if(_seClazzWorkSubmission.isNotEmpty()) {
            val _ackList = _seClazzWorkSubmission.map { EntityAck(it.clazzWorkSubmissionUid, it.clazzWorkSubmissionMCSN.toInt()) }

            outer.dao._httpClient.postEntityAck(_ackList, outer.dao._endpoint, "${outer.dao._dbPath}/ClazzWorkDao/_ackClazzWorkSubmissionReceived", outer.dao._repo)
        }


        if(_sePerson.isNotEmpty()) {
            val _ackList = _sePerson.map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) }

            outer.dao._httpClient.postEntityAck(_ackList, outer.dao._endpoint, "${outer.dao._dbPath}/ClazzWorkDao/_ackPersonReceived", outer.dao._repo)
        }


        // The rows are returned as received.
        return _httpResult
    }
}
