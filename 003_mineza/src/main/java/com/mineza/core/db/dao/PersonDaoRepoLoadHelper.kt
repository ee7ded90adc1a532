/*
 * Fetches persons with display details from a remote endpoint, stores them in the local database,
 * then acknowledges them to the server, in that order. All query values and client state come from
 * the outer object, so its fields must be set before loadHelper runs.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.PersonWithDisplayDetails
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

class PersonDaoRepoLoadHelper(private val outer: PersonDaoRepoFindPersonsWithPermission1){

    suspend fun loadHelper(endpointToTry: String): List<com.mineza.lib.db.entities.PersonWithDisplayDetails>  {
        val _client = outer.personDaoRepo._httpClient
        val _resultVal: List<com.mineza.lib.db.entities.PersonWithDisplayDetails> = _client.get<List<PersonWithDisplayDetails>> {
            url {
                takeFrom(endpointToTry)
                // The database path and DAO route are appended to whatever path the endpoint
                // already carries.
                encodedPath += "${outer.personDaoRepo._dbPath}/PersonDao/findPersonsWithPermission"
            }
            dbVersionHeader(outer.personDaoRepo._db)
            header("x-nid", outer.personDaoRepo._clientId)
            parameter("timestamp", outer.timestamp)
            parameter("excludeClazz", outer.excludeClazz)
            parameter("excludeSchool", outer.excludeSchool)
            // Each element becomes its own repeated excludeSelected parameter; an empty list sends
            // none.
            outer.excludeSelected.forEach {
                parameter("excludeSelected", it.toString())
            }
            parameter("accountPersonUid", outer.accountPersonUid)
            parameter("sortOrder", outer.sortOrder)
            // When searchText is null the parameter is left out entirely.
            outer.searchText?.also {
            parameter("searchText", it) }
        }
        // The replace runs inside one transaction, and it finishes before any acknowledgement is
        // posted.
        outer.personDaoRepo._db.doorWithTransaction {
            outer.personDaoRepo._syncHelper._replacePerson(_resultVal)
        }
        // Acknowledge the received entities so the server does not send them again
        if(_resultVal.isNotEmpty()) {
            outer.personDaoRepo._httpClient.postEntityAck(_resultVal.map {
                // Each acknowledgement pairs the person's uid with its master change sequence
                // number as an Int.
                EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt())
            }, outer.personDaoRepo._endpoint,
                outer.personDaoRepo._dbPath + "/PersonDao/_ackPersonReceived",
                outer.personDaoRepo._repo)
        }
        // An empty response skips the acknowledgement but still returns the empty list.
        return _resultVal
    }
}
