/*
 * Fetches one LanguageVariant by country code from a remote endpoint, replaces the local copy in a
 * database transaction, then acknowledges receipt to the server before returning it.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.LanguageVariant
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun LanguageVariantDao_Repo.loadHelper(endpointToTry: String,countryCode: String):LanguageVariant? {
    val _httpResult = _httpClient.getOrNull<LanguageVariant> {
        url {
             takeFrom(endpointToTry)
             // Appends the DAO route to any path already in endpointToTry, so a base URL's path
             // prefix is kept.
             encodedPath = "${this.encodedPath}${_dbPath}/LanguageVariantDao/findByCode"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("countryCode", countryCode)
    }

    val _seResult = _httpResult
    _db.doorWithTransaction {
        if(_seResult != null)
            _syncHelper._replaceLanguageVariant(listOf(_seResult))
    }

    if(_seResult != null) {
                val _ackList = listOf(_seResult).map {
                // Each ack pairs the uid with the master change sequence number converted to Int.
                EntityAck(it.langVariantUid, it.langVariantMasterChangeSeqNum.toInt())
        }
        _httpClient.postEntityAck(
                _ackList, _endpoint,
                "${_dbPath}/LanguageVariantDao/_ackLanguageVariantReceived", _repo
        )
    }
        // Null here means no entity came back, so nothing was stored or acknowledged.
        return _httpResult
}
