/*
 * Fetches one person by uid from a remote endpoint, saves it locally inside a transaction, and
 * only after that posts an acknowledgement with its uid and master change sequence number; the
 * fetched value, possibly null, is returned.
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

// Fetches the person from the given endpoint, stores it locally and acknowledges receipt to the server
internal suspend fun PersonDao_Repo.loadHelperFindByUidLive(endpoint: String, uid: Long): Person? {
    val _httpResult = _httpClient.getOrNull<Person> {
        url {
            takeFrom(endpoint)
            // Appends the DAO route to the endpoint's existing path, so any base path prefix is
            // kept.
            encodedPath = "$encodedPath$_dbPath/PersonDao/findByUidLive"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("uid", uid)
    }
    val _sePerson = _httpResult
    _db.doorWithTransaction {
        if (_sePerson != null) {
            _syncHelper._replacePerson(listOf(_sePerson))
        }
    }
    if (_sePerson != null) {
        // toInt narrows the change sequence number, so values beyond Int range wrap.
        val _ackList = listOf(_sePerson).map { EntityAck(it.personUid, it.personMasterChangeSeqNum.toInt()) }
        _httpClient.postEntityAck(_ackList, _endpoint, "$_dbPath/PersonDao/_ackPersonReceived", _repo)
    }
    return _httpResult
}
