/*
 * Downloads the public content entry to category joins from a chosen endpoint, writes them into
 * the local database in one transaction, then acknowledges any received rows so the server does
 * not send them again.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.doorWithTransaction
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.takeFrom

internal suspend fun ContentEntryContentCategoryJoinDao_Repo.loadHelper(endpointToTry: String): List<ContentEntryContentCategoryJoin> {
    val _httpResult = _httpClient.get<List<ContentEntryContentCategoryJoin>> {
        url {
          takeFrom(endpointToTry)
          // The route is appended to the path already in endpointToTry, so any base path the
          // endpoint carries is kept.
          encodedPath = "${encodedPath}${_dbPath}/ContentEntryContentCategoryJoinDao/publicContentEntryContentCategoryJoins"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
      }
    val _seContentEntryContentCategoryJoin = _httpResult
    // The whole batch is replaced inside a single transaction.
    _db.doorWithTransaction {
      _syncHelper._replaceContentEntryContentCategoryJoin(_seContentEntryContentCategoryJoin)
    }
            // The acknowledgement is posted to _endpoint, not to endpointToTry.
            if(_seContentEntryContentCategoryJoin.isNotEmpty()) {
              // acknowledge received entities so the server does not send them again
              _httpClient.postEntityAck(_seContentEntryContentCategoryJoin.map{ EntityAck(it.ceccjUid, it.ceccjMasterChangeSeqNum.toInt()) },_endpoint,
                "${_dbPath}/ContentEntryContentCategoryJoinDao/_ackContentEntryContentCategoryJoinReceived",_repo)
            }
      // Returns the fetched list as received.
      return _httpResult
  }
