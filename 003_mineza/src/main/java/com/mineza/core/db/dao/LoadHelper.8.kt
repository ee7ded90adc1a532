/*
 * Fetches a Language by name from a remote endpoint, replaces it in the local database within a
 * transaction, then acknowledges receipt to the server and returns it, or null when nothing came
 * back.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Language
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

suspend fun LanguageDao_Repo.loadHelper(name: String, endpointToTry: String): Language? {
    val endpoint = endpointToTry
    val _result = _httpClient.getOrNull<Language> {
        url {
            takeFrom(endpoint)
            // Appends the database path and DAO route to whatever path the endpoint already
            // carries.
            encodedPath = "${encodedPath}${_dbPath}/LanguageDao/findByName"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("name", name)
    }
    val _entity = _result
    _db.doorWithTransaction {
        if(_entity != null) {
            _syncHelper._replaceLanguage(listOf(_entity))
        }
    }

    if(_entity != null) {
        // The acknowledgement is sent only after the local write, and it goes to _endpoint rather
        // than endpointToTry.
        _httpClient.postEntityAck(listOf(_entity).map {
            EntityAck(it.langUid, it.langMasterChangeSeqNum.toInt())
        }, _endpoint, "${_dbPath}/LanguageDao/_ackLanguageReceived", _repo)
    }

    return _result
}
