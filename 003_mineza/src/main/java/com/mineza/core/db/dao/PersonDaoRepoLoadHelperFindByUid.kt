/*
 * Fetches one Person by uid from the given endpoint and saves it locally inside a database
 * transaction. It then acknowledges receipt to the repository's main endpoint. A null result skips
 * both the save and the acknowledgement.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Person
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun PersonDao_Repo.loadHelperFindByUid(endpointToTry: String, uid: Long): Person? {
    val sePerson = _httpClient.getOrNull<Person> {
        url {
            takeFrom(endpointToTry)
            // Appends the database path and DAO route to whatever path endpointToTry already
            // carries.
            encodedPath = "${encodedPath}${_dbPath}/PersonDao/findByUid"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("uid", uid)
    }
    _db.doorWithTransaction {
        if(sePerson != null)
            _syncHelper._replacePerson(listOf(sePerson))
    }

    // Acknowledge the received entity so the server does not send it again
    sePerson?.also {
        // The acknowledgement goes to _endpoint, not endpointToTry, and narrows the change
        // sequence number to Int.
        _httpClient.postEntityAck(listOf(it).map {
            EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt())
        }, _endpoint,
                "$_dbPath/PersonDao/_ackPersonReceived", _repo)

    }
    return sePerson
}
