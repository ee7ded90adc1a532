/*
 * Fetches the ContentEntry for a title from a remote endpoint, stores it in the local database
 * inside a transaction, then posts an acknowledgement back to the server. It returns the fetched
 * entry, or null.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntry
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

public suspend fun ContentEntryDao_Repo._loadHelper(endpointToTry: String,
        title: String): ContentEntry? {
  val _httpResult = _httpClient.getOrNull<ContentEntry> {
    url {
      takeFrom(endpointToTry)
       // Appends the DAO route to whatever path endpointToTry already carries, so a base path on
       // the endpoint is kept.
       encodedPath = encodedPath + _dbPath + "/ContentEntryDao/findByTitle"
    }
    dbVersionHeader(_db)
    header("x-nid", _clientId)
    parameter("title", title)
  }
  _db.doorWithTransaction {
    // A null result skips both the local write and the acknowledgement.
    if(_httpResult != null) {
       _syncHelper._replaceContentEntry(listOf(_httpResult))
    }
  }
  if(_httpResult != null) {
    _httpClient.postEntityAck(listOf(_httpResult).map {
        // Acknowledges the entry by its uid and master change sequence number.
        EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt()) },
        _endpoint, "${_dbPath}/ContentEntryDao/_ackContentEntryReceived", _repo)
  }
  return _httpResult 
}
