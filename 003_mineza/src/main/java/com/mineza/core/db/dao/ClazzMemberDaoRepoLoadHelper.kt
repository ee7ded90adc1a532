/*
 * Fetches class-member rows from a remote endpoint over Ktor, stores them and their nested related
 * entities in the local database, then acknowledges the received rows back to the server. The
 * extension function and the class follow the same order. They send an HTTP GET with the db
 * version and client-id headers, pull out the nested entities, and replace the local rows inside
 * one doorWithTransaction. They then post acks for each entity type and return the fetched list.
 * The class keeps its query arguments as constructor state, so its loadHelper takes only the
 * endpoint.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzMemberWithClazz
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import com.mineza.lib.db.entities.ClazzMemberWithPerson
import com.mineza.lib.db.entities.Person
import io.ktor.client.request.url
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod

internal suspend fun ClazzMemberDao_Repo.loadHelper(endpointToTry: String, personUid: Long, date: Long)
        : List<ClazzMemberWithClazz>{
    val httpResult = _httpClient.get<List<ClazzMemberWithClazz>> {
        url {
            takeFrom(endpointToTry)
            encodedPath = "${encodedPath}${_dbPath}/ClazzMemberDao/findAllClazzesByPersonWithClazzAsListAsync"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("personUid", personUid)
        parameter("date", date)
    }

    // Members whose clazz is null are skipped here; clazz rows are replaced before member rows in
    // the same transaction.
    val seClazz = httpResult.mapNotNull { it.clazz }

    _db.doorWithTransaction {
        _syncHelper._replaceClazz(seClazz)
        _syncHelper._replaceClazzMember(httpResult)
    }

    // Acks are posted only after the transaction returns, so a failing local write throws before
    // the server hears of receipt; empty lists post nothing.
    if(seClazz.isNotEmpty()){
        _httpClient.postEntityAck(
                seClazz.map { EntityAck(it.clazzUid, it.clazzMasterChangeSeqNum.toInt()) },
                _endpoint,
                "$_dbPath/ClazzMemberDao/_ackClazzReceived",
                _repo)
    }

    if(httpResult.isNotEmpty()){
        _httpClient.postEntityAck(
                httpResult.map { EntityAck(it.clazzMemberUid, it.clazzMemberMasterChangeSeqNum.toInt()) },
                _endpoint,
                "$_dbPath/ClazzMemberDao/_ackClazzMemberReceived", _repo)
    }


    // The server list is returned as fetched, including members whose nested clazz was null.
    return httpResult
}

/**
 * Repository helper to handle GET requests for the following queries / daos:
 *  * findByClazzUidAndRole (ACCEPTS SearchText)
 *
 */
class ClazzMemberDaoRepoLoadHelper(private val outer: ClazzMemberDao_Repo, private val clazzUid: Long, private val roleId: Int, private val sortOrder: Int, private val searchText: String?) {

    suspend fun loadHelper(endpointToTry: String): List<ClazzMemberWithPerson> {
        val httpResult: List<ClazzMemberWithPerson> = outer._httpClient.get {
            // This placeholder URL is overwritten by the takeFrom block below.
            url("http", "localhost", 0, "/")
            method = HttpMethod.Get

            body = EmptyContent
            url {
                takeFrom(endpointToTry)
                encodedPath = "${encodedPath}${outer._dbPath}/ClazzMemberDao/findByClazzUidAndRole"
            }
            dbVersionHeader(outer._db)
            header("x-nid", outer._clientId)
            parameter("clazzUid", clazzUid)

            parameter("roleId", roleId)

            parameter("sortOrder", sortOrder)

            // A null searchText omits the parameter entirely rather than sending an empty value.
            if(searchText != null) {
                parameter("searchText", searchText)
            }

        }

        val sePerson: List<Person> = httpResult.mapNotNull { it.person }
        val seClazzMember: List<ClazzMemberWithPerson> = httpResult

        outer._db.doorWithTransaction {
            outer._syncHelper._replacePerson(sePerson)
            outer._syncHelper._replaceClazzMember(seClazzMember)
        }

        if(sePerson.isNotEmpty())
            outer._httpClient.postEntityAck(sePerson.map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) },
                outer._endpoint, "${outer._dbPath}/ClazzMemberDao/_ackPersonReceived", outer._repo)

        if(seClazzMember.isNotEmpty())
            outer._httpClient.postEntityAck(seClazzMember.map { EntityAck(it.clazzMemberUid, it.clazzMemberMasterChangeSeqNum.toInt()) },
                outer._endpoint, "${outer._dbPath}/ClazzMemberDao/_ackClazzMemberReceived", outer._repo)

        return httpResult
    }

}
