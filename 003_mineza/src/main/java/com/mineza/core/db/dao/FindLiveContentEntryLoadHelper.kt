/*
 * Fetches a single ContentEntry by parentUid from endpointToTry and saves it locally in a
 * transaction through the sync helper. It then posts an acknowledgement to the repo's own
 * _endpoint. When receiveOrNull yields null, both the save and the acknowledgement are skipped and
 * null is returned.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.receiveOrNull
import com.mineza.lib.db.entities.ContentEntry
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

/**
 * Fetches the live ContentEntry for the given parent from the endpoint, stores it locally
 * and acknowledges its receipt.
 */
internal suspend fun ContentEntryDao_Repo.findLiveContentEntryLoadHelper(endpointToTry: String,
      parentUid: Long): ContentEntry? {
  val _resp = _httpClient.request<HttpStatement>() {
    method = HttpMethod.Get
    body = io.ktor.client.utils.EmptyContent
    url.takeFrom(endpointToTry)
    url {
      // Appends to any path already in endpointToTry rather than replacing it.
      encodedPath += "${_dbPath}/ContentEntryDao/findLiveContentEntry"
    }
    dbVersionHeader(_db)
    header("x-nid", _clientId)
    parameter("parentUid", parentUid)
  }
  var httpResult_entityResult = _resp.receiveOrNull<ContentEntry>()
  _db.doorWithTransaction {
    if(httpResult_entityResult != null) {
      // The sync helper takes a list, so the single entry is wrapped.
      _syncHelper._replaceContentEntry(listOf(httpResult_entityResult))
    }
  }
  if(httpResult_entityResult != null) {
    // Each acknowledgement pairs the entry's uid with its master change sequence number, converted
    // to Int.
    _httpClient.postEntityAck(listOf(httpResult_entityResult).map { EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt() ) },
        _endpoint, "${_dbPath}/ContentEntryDao/_ackContentEntryReceived",_repo)
  }
  return httpResult_entityResult
}
