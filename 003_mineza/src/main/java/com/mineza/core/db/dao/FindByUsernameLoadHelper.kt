/*
 * Fetches one Person by username from a remote endpoint, replaces it in the local database inside
 * a transaction, then acknowledges receipt. The HTTP client, database, path prefix, client id and
 * sync helper all come from the shared PersonDao_Repo.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.receiveOrNull
import com.mineza.lib.db.entities.Person
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.takeFrom

/**
 * Loads a person by username from the given endpoint, stores it locally and acknowledges receipt.
 */
internal class FindByUsernameLoadHelper(internal val daoRepo: PersonDao_Repo, private val username: String?) {


    suspend operator fun invoke(endpointToTry: String): Person? {
        var _httpResult: Person? = null


        val _stmt = daoRepo._httpClient.get<HttpStatement>() {
            url {
                takeFrom(endpointToTry)
                encodedPath = "${encodedPath}${daoRepo._dbPath}/PersonDao/findByUsername"
            }
            dbVersionHeader(daoRepo._db)
            header("x-nid", daoRepo._clientId)
            // A null username sends no query parameter at all.
            if(username != null) {
                parameter("username", username)
            }
        }

        // A null body skips both the local write and the acknowledgement.
        _httpResult  = _stmt.receiveOrNull<Person>()

        val _sePerson = _httpResult
        daoRepo._db.doorWithTransaction {
            if(_sePerson != null)
                daoRepo._syncHelper._replacePerson(listOf(_sePerson))
        }



        if(_sePerson != null) {
            // The acknowledgement goes to daoRepo._endpoint, not endpointToTry, and the change
            // sequence number is narrowed with toInt().
            val _entityAcksToSend = listOf(_sePerson).map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) }
            daoRepo._httpClient.postEntityAck(_entityAcksToSend,
                daoRepo._endpoint,"${daoRepo._dbPath}/PersonDao/_ackPersonReceived", daoRepo._repo)
        }
        return _httpResult

    }

}
