/*
 * Fetches student progress for one ClazzWork from a remote endpoint, saves the nested records
 * locally through the sync helper, then tells the server which records arrived. The GET returns
 * the full list; each nested entity group is pulled out of it and replaced locally. Every
 * non-empty group is then acknowledged with its uid and change sequence number. The unchanged list
 * is returned to the caller.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzMemberWithClazzWorkProgress
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

/**
 * Loads student progress for a ClazzWork from the given endpoint, stores the related entities
 * locally and acknowledges the received syncable entities to the endpoint.
 */
suspend fun ClazzWorkDao_Repo.loadHelper(endpointToTry: String,
                                         clazzWorkUid: Long,
                                         sortOrder: Int,
                                         searchText: String?): List<ClazzMemberWithClazzWorkProgress?> {
    // A failed request throws here, before any local write or acknowledgement happens.
    val httpResult =  _httpClient.get<List<ClazzMemberWithClazzWorkProgress>>() {
        url {
            takeFrom(endpointToTry)
            // The DAO route is appended to the path already in endpointToTry, so a base of "/api/"
            // becomes "/api/" followed by _dbPath and the route.
            encodedPath = "${encodedPath}${_dbPath}/ClazzWorkDao/findStudentProgressByClazzWork"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)

        parameter("clazzWorkUid", clazzWorkUid)
        parameter("sortOrder", sortOrder)
        // When searchText is null, the parameter is left out entirely rather than sent as text.
        if(searchText != null)
            parameter("searchText", searchText)
    }

    //Sync any related entities found
    val seClazzMember = httpResult.mapNotNull { it.mClazzMember }
    // mapNotNull skips rows without that nested entity, so each group can be shorter than the
    // result or empty.
    val seComments = httpResult.mapNotNull { it.mLatestPrivateComment }
    val seClazzWorkSubmission = httpResult.mapNotNull { it.mClazzWorkSubmission }
    val sePerson = httpResult

    //Sync ClazzMember
    _syncHelper._replaceClazzMember(seClazzMember)
    //Sync Comments
    _syncHelper._replaceComments(seComments)
    //Sync ClazzWorkSubmission
    _syncHelper._replaceClazzWorkSubmission(seClazzWorkSubmission)
    //Sync Person
    _syncHelper._replacePerson(sePerson)

    //Send back ack to sync endpoint for syncable entities

    if(seClazzMember.isNotEmpty()) {
        val ackList = seClazzMember.map {
            EntityAck(it.clazzMemberUid, it.clazzMemberMasterChangeSeqNum.toInt())
        }

        // Acknowledgements post to _endpoint, not to endpointToTry, which served the GET.
        _httpClient.postEntityAck(ackList, _endpoint, "${this._dbPath}/ClazzWorkDao/_ackClazzMemberReceived", this._repo)
    }

    if(seComments.isNotEmpty()) {
        val ackList = seComments.map {
            EntityAck(it.commentsUid, it.commentsMCSN.toInt())
        }

        _httpClient.postEntityAck(ackList, _endpoint, "${this._dbPath}/ClazzWorkDao/_ackCommentsReceived", this._repo)
    }

    // A group is acknowledged only after its local replace call above has returned.
    if(seClazzWorkSubmission.isNotEmpty()) {
        val ackList = seClazzWorkSubmission.map {
            EntityAck(it.clazzWorkSubmissionUid, it.clazzWorkSubmissionMCSN.toInt())
        }

        _httpClient.postEntityAck(ackList, _endpoint, "${this._dbPath}/ClazzWorkDao/_ackClazzWorkSubmissionReceived", this._repo)
    }

    if(sePerson.isNotEmpty()) {
        val ackList = sePerson.map {
            EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt())
        }

        _httpClient.postEntityAck(ackList, _endpoint, "${this._dbPath}/ClazzWorkDao/_ackPersonReceived", this._repo)
    }

    return httpResult
}
