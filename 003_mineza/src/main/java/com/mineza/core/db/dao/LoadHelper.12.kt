/*
 * Fetches one person with display details from a remote endpoint, writes it into the local
 * database and then acknowledges receipt. The helper reads the HTTP client, paths, ids and
 * database from the outer object's repo; invoke sends a GET, replaces the local row in a
 * transaction, then posts an ack.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.receiveOrNull
import com.mineza.lib.db.entities.PersonWithDisplayDetails

import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

internal class FindByUidWithDisplayDetailsLiveLoadHelper(private val outer: FindByUidWithDisplayDetailsLive) {

    suspend operator fun invoke(endpointToTry: String) : PersonWithDisplayDetails? {
        val _httpClient = outer.repo._httpClient
        val _resp = _httpClient.request<io.ktor.client.statement.HttpStatement>{
            method = HttpMethod.Get
            url {
                takeFrom(endpointToTry)
                // The DAO route is appended to any path already in endpointToTry.
                encodedPath += "${outer.repo._dbPath}/PersonDao/findByUidWithDisplayDetailsLive"
            }
            dbVersionHeader(outer.repo._db)
            header("x-nid", outer.repo._clientId)
            parameter("personUid", outer.personUid)
        }

        val httpResult = _resp.receiveOrNull<PersonWithDisplayDetails?>()


        
        val sePerson_repo = httpResult
        outer.repo._db.doorWithTransaction {
            // A null response skips both this local write and the ack below.
            if(sePerson_repo != null)
                outer.repo._syncHelper._replacePerson(listOf(sePerson_repo))
        }


        if(sePerson_repo != null) {
            //ack
            outer.repo._httpClient
                .postEntityAck(listOf(sePerson_repo).map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) },
                    outer.repo._endpoint, "${outer.repo._dbPath}/PersonDao/_ackPersonReceived",
                    outer.repo._repo)

        }


        // The fetched value is returned as received, whether or not it was null.
        return httpResult
    }

}
