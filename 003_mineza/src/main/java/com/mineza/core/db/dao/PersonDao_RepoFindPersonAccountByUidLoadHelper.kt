/*
 * Fetches one person with account by uid from a remote endpoint, saves any non-null result into
 * the local database inside a transaction, then posts an acknowledgement for that entity back to
 * the server.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.PersonWithAccount

import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun PersonDao_Repo.findPersonAccountByUidLoadHelper(endpointToTry: String, uid: Long): PersonWithAccount? {
        return _httpClient.getOrNull<PersonWithAccount> {
            url {
                takeFrom(endpointToTry)
                // Appends the DAO route after whatever path the endpoint already has, so a
                // base-path prefix is kept.
                encodedPath = "${encodedPath}${_dbPath}/PersonDao/findPersonAccountByUid"
            }
            dbVersionHeader(_db)
            header("x-nid", _clientId)
            parameter("uid", uid)
        }.also { result ->
            _db.doorWithTransaction {
                if(result != null) _syncHelper._replacePerson(listOf(result))
            }

            if(result != null) {
                // The ack is sent only after the local save and pairs the person's uid with its
                // change sequence number narrowed to Int.
                _httpClient.postEntityAck(listOf(result).map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) }, _endpoint, "${_dbPath}/PersonDao/_ackPersonReceived", _repo)
            }
        }
    }
