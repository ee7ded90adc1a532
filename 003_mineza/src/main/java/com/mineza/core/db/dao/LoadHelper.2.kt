/*
 * Fetches a person's class memberships, each with its class, from one remote endpoint, stores them
 * locally and then acknowledges receipt to the server. The invoke operator builds the GET from the
 * request's repo, personUid and date, writes the results in a transaction, then posts acks per
 * entity type.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzMemberWithClazz
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal class FindAllClazzesByPersonWithClazzLoadHelper(private val lambda: FindAllClazzesByPersonWithClazzRequest) {

    suspend operator fun invoke(endpointToTry: String): List<ClazzMemberWithClazz>  {
        val dao = lambda.repo
        val _httpResult = dao._httpClient.get<List<ClazzMemberWithClazz>> {
            url {
                takeFrom(endpointToTry)
                // The DAO path is appended to the endpoint's own path, so an endpoint ending in
                // "/api/" keeps that prefix.
                encodedPath = "${encodedPath}${dao._dbPath}/ClazzMemberDao/findAllClazzesByPersonWithClazz"
            }
            dbVersionHeader(dao._db)
            header("x-nid", dao._clientId)
            parameter("personUid", lambda.personUid)
            parameter("date", lambda.date)
        }
        val _seClazzMember = _httpResult
        // Memberships with a null clazz contribute no Clazz row and no Clazz ack.
        val _seClazz =  _httpResult.mapNotNull { it.clazz }
        // Store the received entities locally in one transaction
        dao._db.doorWithTransaction  {
            dao._syncHelper._replaceClazz(_seClazz)
            dao._syncHelper._replaceClazzMember(_seClazzMember)
        }
        // Acks are sent only after the local transaction returns, and an empty list skips its
        // post.
        if (_seClazz.isNotEmpty()) {
            // The change sequence number is converted with toInt(), so the ack carries it as an
            // Int.
            val _ackList = _seClazz.map { EntityAck(it.clazzUid, it.clazzMasterChangeSeqNum.toInt()) }
            dao._httpClient.postEntityAck(_ackList, dao._endpoint, "${dao._dbPath}/ClazzMemberDao/_ackClazzReceived", dao._repo)
        }
        if (_seClazzMember.isNotEmpty()) {
            val _ackList = _seClazzMember.map { EntityAck(it.clazzMemberUid, it.clazzMemberMasterChangeSeqNum.toInt()) }
            dao._httpClient.postEntityAck(_ackList, dao._endpoint, "${dao._dbPath}/ClazzMemberDao/_ackClazzMemberReceived", dao._repo)
        }
        // The list is returned as fetched, including memberships whose clazz is null.
        return _httpResult

    }
}
