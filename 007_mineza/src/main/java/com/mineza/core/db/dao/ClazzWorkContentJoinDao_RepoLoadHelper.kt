/*
 * Fetches from one remote endpoint the content entries linked to a class work for a person, stores
 * their nested entities locally and acknowledges each entity type back to the server. The response
 * is split into containers, parent-child joins, progress records and the entries themselves. All
 * four are replaced in one transaction before any acknowledgement is posted, and the result list
 * is returned as received.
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

public suspend fun ClazzWorkContentJoinDao_Repo.loadHelper(_endpointToTry: String, clazzWorkUid: Long,
        personUid: Long): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer> {
    val _result = _httpClient.get<List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>> {
        url {
            takeFrom(_endpointToTry)
            // Appends the DAO route to whatever path _endpointToTry already has rather than
            // replacing it.
            encodedPath = "${encodedPath}${_dbPath}/ClazzWorkContentJoinDao/findAllContentByClazzWorkUidAsync"
        }

        parameter("clazzWorkUid", clazzWorkUid)

        parameter("personUid", personUid)

        dbVersionHeader(_db)
        header("x-nid", _clientId)
    }

    // mapNotNull drops rows without the nested entity, so these lists can be shorter than _result
    // or empty.
    val _replaceListContainer = _result.mapNotNull{ it.mostRecentContainer }
    val _replaceListContentEntryParentChildJoin = _result.mapNotNull{ it.contentEntryParentChildJoin }
    val _replaceListContentEntryProgress = _result.mapNotNull{ it.contentEntryProgress }
    // The entries are the result rows themselves, so this list is not filtered.
    val _replaceListContentEntry = _result

    // Store the received entities locally, then acknowledge them to the server
    _db.doorWithTransaction {
        _syncHelper._replaceContainer(_replaceListContainer)
        _syncHelper._replaceContentEntryParentChildJoin(_replaceListContentEntryParentChildJoin)
        _syncHelper._replaceContentEntryProgress(_replaceListContentEntryProgress)
        _syncHelper._replaceContentEntry(_replaceListContentEntry)
    }

    // An empty list posts no acknowledgement request at all.
    if(!_replaceListContainer.isEmpty()) {
        // Each ack pairs the uid with its master change sequence number narrowed by toInt(), and
        // is sent to _endpoint, not _endpointToTry.
        _httpClient.postEntityAck(_replaceListContainer.map { EntityAck(it.containerUid, it.cntMasterCsn.toInt()) }, _endpoint,
            "${_dbPath}/ClazzWorkContentJoinDao/_ackContainerReceived", _repo)
    }
    if(!_replaceListContentEntryParentChildJoin.isEmpty()) {
        _httpClient.postEntityAck(_replaceListContentEntryParentChildJoin.map { EntityAck(it.cepcjUid, it.cepcjMasterChangeSeqNum.toInt()) }, _endpoint,
            "${_dbPath}/ClazzWorkContentJoinDao/_ackContentEntryParentChildJoinReceived", _repo)
    }
    if(!_replaceListContentEntryProgress.isEmpty()) {
        _httpClient.postEntityAck(_replaceListContentEntryProgress.map { EntityAck(it.contentEntryProgressUid, it.contentEntryProgressMasterChangeSeqNum.toInt()) }, _endpoint,
            "${_dbPath}/ClazzWorkContentJoinDao/_ackContentEntryProgressReceived", _repo)
    }
    if(!_replaceListContentEntry.isEmpty()) {
        _httpClient.postEntityAck(_replaceListContentEntry.map { EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt()) }, _endpoint,
            "${_dbPath}/ClazzWorkContentJoinDao/_ackContentEntryReceived", _repo)
    }

    // Callers get the rows exactly as deserialized, including nested objects.
    return _result
}
