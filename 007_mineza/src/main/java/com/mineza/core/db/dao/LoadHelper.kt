/*
 * Fetches the content list for one clazz work and person from a remote endpoint, stores the
 * returned rows locally, then acknowledges them to the server. Each returned row is itself a
 * content entry that may carry a most recent container, a parent-child join and a progress record.
 * The nested entities are split into separate lists, and all four lists are written in one
 * database transaction. The acknowledgements are posted only after that transaction block
 * finishes, and the rows are returned unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun ClazzWorkContentJoinDao_Repo.loadHelper(endpointToTry: kotlin.String, clazzWorkUid: kotlin.Long, personUid: kotlin.Long): List<com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
    // The request goes to endpointToTry, but the acknowledgements below are posted to _endpoint;
    // the database version header and client id are sent along with the two query parameters.
    var _result = _httpClient.get<List<com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>> {
        url {
            takeFrom(endpointToTry)
            encodedPath = "${encodedPath}${_dbPath}/ClazzWorkContentJoinDao/findAllContentByClazzWorkUidDF"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("clazzWorkUid", clazzWorkUid)
        parameter("personUid", personUid)
      }
    var _httpResult = _result
    
    // Null nested entities are dropped, so three rows of which only one has a container give a
    // list of one.
    val _seContainer = _httpResult.filter { it.mostRecentContainer != null }.map { it.mostRecentContainer!! }
    val _seContentEntryParentChildJoin = _httpResult.filter { it.contentEntryParentChildJoin != null }.map { it.contentEntryParentChildJoin!! }
    val _seContentEntryProgress = _httpResult.filter { it.contentEntryProgress != null }.map { it.contentEntryProgress!! }
    val _seContentEntry = _httpResult
    // If any replace call throws, the exception leaves this function before any acknowledgement is
    // sent.
    _db.doorWithTransaction {
       _syncHelper._replaceContainer(_seContainer)
       _syncHelper._replaceContentEntryParentChildJoin(_seContentEntryParentChildJoin)
       _syncHelper._replaceContentEntryProgress(_seContentEntryProgress)
       _syncHelper._replaceContentEntry(_seContentEntry)
    }

    // Acknowledge each non-empty set of received entities to the server
    if(_seContainer.isNotEmpty()) {
       _httpClient.postEntityAck(_seContainer.map { EntityAck(it.containerUid, it.cntMasterCsn.toInt()) }, _endpoint,
        "${_dbPath}/ClazzWorkContentJoinDao/_ackContainerReceived", _repo)
    }
    if(_seContentEntryParentChildJoin.isNotEmpty()) {
       _httpClient.postEntityAck(_seContentEntryParentChildJoin.map { EntityAck(it.cepcjUid, it.cepcjMasterChangeSeqNum.toInt()) }, _endpoint,
        "${_dbPath}/ClazzWorkContentJoinDao/_ackContentEntryParentChildJoinReceived", _repo)
    }
    if(_seContentEntryProgress.isNotEmpty()) {
       _httpClient.postEntityAck(_seContentEntryProgress.map { EntityAck(it.contentEntryProgressUid, it.contentEntryProgressMasterChangeSeqNum.toInt()) }, _endpoint,
        "${_dbPath}/ClazzWorkContentJoinDao/_ackContentEntryProgressReceived", _repo)
    }
    if(_seContentEntry.isNotEmpty()) {
       // Each ack pairs the entity uid with its master change sequence number converted to Int.
       _httpClient.postEntityAck(_seContentEntry.map { EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt()) }, _endpoint,
        "${_dbPath}/ClazzWorkContentJoinDao/_ackContentEntryReceived", _repo)
    }

    return _httpResult
  }
