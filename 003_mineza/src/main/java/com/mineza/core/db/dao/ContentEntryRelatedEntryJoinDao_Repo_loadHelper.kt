/*
 * Fetches the translations of a content entry from a remote endpoint and stores the returned joins
 * and their embedded languages locally. It then sends acknowledgements for both back to the server
 * and returns the fetched list unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun ContentEntryRelatedEntryJoinDao_Repo.loadHelper(contentEntryUid: kotlin.Long, endpointToTry: kotlin.String) : kotlin.collections.List<com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLanguage> {
    val _httpResult = _httpClient.get<kotlin.collections.List<com.mineza.lib.db.entities.ContentEntryRelatedEntryJoinWithLanguage>>(){
        url {
            takeFrom(endpointToTry)
            // The path is appended, so any path already in endpointToTry stays as a prefix.
            encodedPath += "${_dbPath}/ContentEntryRelatedEntryJoinDao/findAllTranslationsWithContentEntryUid"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("contentEntryUid", contentEntryUid)
    }
    // Joins without a language add nothing here, so this list can be shorter than the result.
    val _seLanguage = _httpResult.mapNotNull { it.language }
    val _seContentEntryRelatedEntryJoin = _httpResult
    _db.doorWithTransaction {
      _syncHelper.
          _replaceLanguage(_seLanguage)
      _syncHelper.
          _replaceContentEntryRelatedEntryJoin(_seContentEntryRelatedEntryJoin)
    }
    if(_seLanguage.isNotEmpty()) {
    // Acks go to _endpoint rather than endpointToTry, with each change sequence number narrowed to
    // Int by toInt.
    _httpClient.postEntityAck(
          _seLanguage.map { EntityAck(it.langUid, it.langMasterChangeSeqNum.toInt()) }, 
          _endpoint, "$_dbPath/ContentEntryRelatedEntryJoinDao/_ackLanguageReceived", _repo)
    }
    if(_seContentEntryRelatedEntryJoin.isNotEmpty()) {
    _httpClient.postEntityAck(
          _seContentEntryRelatedEntryJoin.map { EntityAck(it.cerejUid, 
              it.cerejMasterChangeSeqNum.toInt()) }, 
          _endpoint, 
          "$_dbPath/ContentEntryRelatedEntryJoinDao/_ackContentEntryRelatedEntryJoinReceived", 
          _repo)
    }
    return _httpResult
}
