/*
 * Fetches from a remote endpoint the content linked to a clazz work for one person, stores it
 * locally and acknowledges receipt. The response rows are split into their nested container,
 * parent-child join and progress records, plus the rows themselves. All four sets are written in
 * one transaction. Acks are then posted, one request per non-empty set, each pairing a uid with
 * its master change sequence number. The fetched list is returned unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

public suspend fun ClazzWorkContentJoinDao_Repo.ClazzWorkContentJoinDao_Repo_findAllContentByClazzWorkUidDF_loadHelper(
        clazzWorkUid: Long, personUid: Long, _endpointToTry: String): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
  val _httpResult: List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> = _httpClient.get<List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>> {
    url {
      takeFrom(_endpointToTry)
      // Appends the DAO route to any path the endpoint already has, so a base path in the endpoint
      // is kept.
      encodedPath = "${encodedPath}${_dbPath}/ClazzWorkContentJoinDao/findAllContentByClazzWorkUidDF"
    }
    dbVersionHeader(_db)
    header("x-nid", _clientId)
    parameter("clazzWorkUid", clazzWorkUid)
    parameter("personUid", personUid)
  }
  // Nested records may be null and mapNotNull drops them, so three rows with one missing container
  // give two containers to store and acknowledge.
  val _seContainer = _httpResult.mapNotNull { it.mostRecentContainer }
  val _seContentEntryParentChildJoin = _httpResult.mapNotNull { it.contentEntryParentChildJoin }
  val _seContentEntryProgress = _httpResult.mapNotNull { it.contentEntryProgress }
  // Each response row is itself stored and acknowledged as a content entry, with no filtering.
  val _seContentEntry = _httpResult
  // The four replacements commit together. The acks below run only after this block returns, so if
  // it throws, nothing is acknowledged.
  _db.doorWithTransaction {
    _syncHelper._replaceContainer(_seContainer)
    _syncHelper._replaceContentEntryParentChildJoin(_seContentEntryParentChildJoin)
    _syncHelper._replaceContentEntryProgress(_seContentEntryProgress)
    _syncHelper._replaceContentEntry(_seContentEntry)
  }
  // An empty set sends no ack request.
  if(_seContainer.isNotEmpty()) {
    _httpClient.postEntityAck(_seContainer.map { EntityAck(it.containerUid, it.cntMasterCsn.toInt()) }, _endpoint, "${_dbPath}/ClazzWorkContentJoinDao/_ackContainerReceived", _repo)
  }
  if(_seContentEntryParentChildJoin.isNotEmpty()) {
    _httpClient.postEntityAck(_seContentEntryParentChildJoin.map { EntityAck(it.cepcjUid, it.cepcjMasterChangeSeqNum.toInt()) }, _endpoint, "${_dbPath}/ClazzWorkContentJoinDao/_ackContentEntryParentChildJoinReceived", _repo)
  }
  if(_seContentEntryProgress.isNotEmpty()) {
    _httpClient.postEntityAck(_seContentEntryProgress.map { EntityAck(it.contentEntryProgressUid, it.contentEntryProgressMasterChangeSeqNum.toInt()) }, _endpoint, "${_dbPath}/ClazzWorkContentJoinDao/_ackContentEntryProgressReceived", _repo)
  }
  if(_seContentEntry.isNotEmpty()) {
    _httpClient.postEntityAck(_seContentEntry.map { EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt()) }, _endpoint, "${_dbPath}/ClazzWorkContentJoinDao/_ackContentEntryReceived", _repo)
  }
  return _httpResult
}
