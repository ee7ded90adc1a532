/*
 * Fetches the membership rows for one group and person from the given endpoint and stores them
 * locally through the sync helper. It then acknowledges each row to the repository's own
 * _endpoint, which can differ from the endpoint that was tried.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.PersonGroupMember

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun PersonGroupMemberDao_Repo.checkPersonBelongsToGroupLoadHelper (groupUid: Long, personUid: Long, _endpointToTry: String): List<PersonGroupMember> {
  val _responseEntities = _httpClient.get<List<PersonGroupMember>> {
    url {
      takeFrom(_endpointToTry)
      // Appends to the path already in the endpoint URL, so a base path prefix is kept.
      encodedPath = "${encodedPath}${_dbPath}/PersonGroupMemberDao/checkPersonBelongsToGroup"
    }
    dbVersionHeader(_db)
    header("x-nid", _clientId)
    parameter("groupUid", groupUid)
    parameter("personUid", personUid)
  }
  val _replaceList = _responseEntities
  // The rows are stored before the ack is sent, so a failed replace leaves them unacknowledged.
  _syncHelper._replacePersonGroupMember(_replaceList)
  // An empty response sends no ack request.
  if(!_replaceList.isEmpty()) {
    //Insert ACK
    _httpClient.postEntityAck(_replaceList.map { EntityAck(it.groupMemberUid, it.groupMemberMasterCsn.toInt()) },
        _endpoint, "${_dbPath}/PersonGroupMemberDao/_ackPersonGroupMemberReceived", _repo)
  }
  return _responseEntities
}
