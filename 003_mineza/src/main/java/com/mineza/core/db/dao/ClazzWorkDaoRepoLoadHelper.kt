/*
 * Pulls class work data from a remote endpoint into the local database and confirms receipt back
 * to the server. The extension function fetches one ClazzWork by uid, while the class fetches
 * per-student progress rows for a class work and splits them into members, comments, submissions
 * and persons. Both follow the same order: build a GET with the database version header and x-nid
 * client id, decode the reply, replace the rows locally inside a transaction, then post entity
 * acks built from each row's uid and change sequence number. Acks go to the repository's
 * _endpoint, not to the endpoint that was queried.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.receiveOrNull
import com.mineza.lib.db.entities.ClazzWork
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.takeFrom
import io.ktor.client.call.receive
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod

/**
 * Returns the decoded ClazzWork or null, and with null nothing is written locally or acknowledged.
 */
suspend fun ClazzWorkDao_Repo.loadHelper(_endpointToTry: String, clazzWorkUid: Long): ClazzWork? {
        return _httpClient.get<HttpStatement> {
                url {
                    takeFrom(_endpointToTry)
                    // Appends to the path already in _endpointToTry, so an endpoint path of /api/
                    // yields /api/ followed by _dbPath and the DAO route.
                    encodedPath = "${encodedPath}$_dbPath/ClazzWorkDao/findByUidAsync"

                }
                 dbVersionHeader(_db)
                header("x-nid", _clientId)
                parameter("clazzWorkUid", clazzWorkUid)
        }.receiveOrNull<ClazzWork?>().also {
            _db.doorWithTransaction { _ ->
                if(it != null) {
                    _syncHelper._replaceClazzWork(listOf(it))
                }
            }

            // The ack is sent only after the local replace transaction has finished, so the server
            // learns of receipt once the row is stored.
            if(it != null) {
                _httpClient.postEntityAck(listOf(it).map { EntityAck(it.clazzWorkUid, it.clazzWorkMasterChangeSeqNum.toInt()) }, _endpoint, "$_dbPath/ClazzWorkDao/_ackClazzWorkReceived", _repo)
            }
        }
    }

/**
 * Holds the query arguments so that loadHelper needs only the endpoint to try.
 */
internal class ClazzWorkDaoRepoLoadHelper(
    private val outer: ClazzWorkDao_Repo,
    private val clazzWorkUid: Long,
    private val sortOrder: Int,
    private val searchText: String?,
) {


    @Suppress("UNCHECKED_CAST")
    suspend fun loadHelper(
        endpointToTry: String
    ): List<com.mineza.lib.db.entities.ClazzMemberWithClazzWorkProgress> {
        val _resultBuilder = HttpRequestBuilder()
        _resultBuilder.url("http", "localhost", 0, "/")
        _resultBuilder.method = HttpMethod.Get
        _resultBuilder.body = EmptyContent
        _resultBuilder.url {
            takeFrom(endpointToTry)
            encodedPath += "${outer._dbPath}/ClazzWorkDao/findStudentProgressByClazzWork"
        }

        _resultBuilder.dbVersionHeader(outer._db)

        _resultBuilder.header("x-nid", outer._clientId)
        _resultBuilder.parameter("clazzWorkUid", clazzWorkUid)
        _resultBuilder.parameter("sortOrder", sortOrder)
        // A null searchText leaves the parameter out instead of sending an empty value.
        if (searchText != null) {
            _resultBuilder.parameter("searchText", searchText)
        }

        val _resultStmt = HttpStatement(_resultBuilder, outer._httpClient)
        // execute releases the response once it is read, also when receive throws.
        val _httpResult: List<com.mineza.lib.db.entities.ClazzMemberWithClazzWorkProgress> = _resultStmt.execute { httpResult ->
            httpResult.call.receive<List<com.mineza.lib.db.entities.ClazzMemberWithClazzWorkProgress>>()
        }


        // mapNotNull skips rows lacking a joined member, comment or submission, so those rows add
        // nothing to these lists or their acks.
        val seClazzMember = _httpResult.mapNotNull {it.mClazzMember}
        val seComments = _httpResult.mapNotNull {it.mLatestPrivateComment}
        val seClazzWorkSubmission = _httpResult.mapNotNull {it.mClazzWorkSubmission}
        // Each result row itself is passed on as a person record.
        val sePerson = _httpResult


        // All four replacements share one transaction, and it finishes before any ack below is
        // posted.
        outer._db.doorWithTransaction { 
            outer._syncHelper._replaceClazzMember(seClazzMember)
            outer._syncHelper._replaceComments(seComments)
            outer._syncHelper._replaceClazzWorkSubmission(seClazzWorkSubmission)
            outer._syncHelper._replacePerson(sePerson)
        }

        if(seClazzMember.isNotEmpty()) {
            val _seAcks = seClazzMember.map { EntityAck(it.clazzMemberUid, it.clazzMemberMasterChangeSeqNum.toInt()) }
            postEntityAck(outer._httpClient, _seAcks,
                outer._endpoint, "${outer._dbPath}/ClazzWorkDao/_ackClazzMemberReceived",
                    outer._repo)
        }
        if(seComments.isNotEmpty()) {
            val _seAcks = seComments.map { EntityAck(it.commentsUid, it.commentsMCSN.toInt()) }
            postEntityAck(outer._httpClient, _seAcks,
                outer._endpoint, "${outer._dbPath}/ClazzWorkDao/_ackCommentsReceived",
                    outer._repo)
        }
        if(seClazzWorkSubmission.isNotEmpty()) {
            val _seAcks = seClazzWorkSubmission.map { EntityAck(it.clazzWorkSubmissionUid, it.clazzWorkSubmissionMCSN.toInt()) }
            postEntityAck(outer._httpClient, _seAcks,
                outer._endpoint, "${outer._dbPath}/ClazzWorkDao/_ackClazzWorkSubmissionReceived",
                    outer._repo)
        }
        if(sePerson.isNotEmpty()) {
            val _seAcks = sePerson.map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) }
            postEntityAck(outer._httpClient, _seAcks,
                outer._endpoint, "${outer._dbPath}/ClazzWorkDao/_ackPersonReceived",
                    outer._repo)
        }
        // Returns the rows as decoded from the server, not reread from the database.
        return _httpResult
    }

}
