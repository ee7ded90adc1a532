/*
 * Fetches an agent matching whichever identifiers are given from a remote endpoint, writes it into
 * the local database through the sync helper, then posts an acknowledgement of the received change
 * back to the server.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.AgentEntity
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

/**
 * Fetches an agent from the given endpoint, stores it in the local database and
 * acknowledges its receipt to the server.
 */
public suspend fun AgentDao_Repo.loadAgentByAnyId(openId: String?, mbox: String?, account: String?,
        homepage: String?, sha1: String?, _endpointToTry: String): AgentEntity? {
  // The result is nullable, and a null result skips both the local write and the acknowledgement.
  val _httpResult = _httpClient.getOrNull<AgentEntity>() {
    url {
      takeFrom(_endpointToTry)
      // The DAO path is appended to the endpoint's existing encoded path, so any base path in the
      // endpoint is kept.
      encodedPath = "${encodedPath}${_dbPath}/AgentDao/getAgentByAnyId"
    }
    dbVersionHeader(_db)
    header("x-nid", _clientId)
    // Only non-null identifiers become query parameters, and null ones are left out of the request
    // entirely.
    if(openId != null) {
      parameter("openId", openId)
    }
    if(mbox != null) {
      parameter("mbox", mbox)
    }
    if(account != null) {
      parameter("account", account)
    }
    if(homepage != null) {
      parameter("homepage", homepage)
    }
    if(sha1 != null) {
      parameter("sha1", sha1)
    }
  }
  val _seAgentEntity = _httpResult
  _db.doorWithTransaction {
    if(_seAgentEntity != null) {
      // The single entity is wrapped in a one-element list for the replace call.
      _syncHelper._replaceAgentEntity(listOf(_seAgentEntity))
    }
  }
  if(_seAgentEntity != null) {
    // Each acknowledgement pairs the agent's uid with its change sequence number, converted to
    // Int.
    val _ackList = listOf(_seAgentEntity).map { EntityAck(it.agentUid,
        it.statementMasterChangeSeqNum.toInt()) }
    // The acknowledgement goes to the repository's own endpoint, not to the endpoint that was
    // tried for the fetch.
    _httpClient.postEntityAck(_ackList, _endpoint, "${_dbPath}/AgentDao/_ackAgentEntityReceived",
        _repo)
  }
  return _httpResult
}
