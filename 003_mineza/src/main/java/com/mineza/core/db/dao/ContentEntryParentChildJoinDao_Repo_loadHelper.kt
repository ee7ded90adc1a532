/*
 * Fetches, from a remote endpoint, the join rows listing a child content entry's parents, stores
 * them locally, and acknowledges them. The GET sends the database version and a client id header.
 * Received rows replace local copies through the sync helper. An acknowledgement POST follows only
 * when rows arrived, and the fetched list is returned unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

internal suspend fun ContentEntryParentChildJoinDao_Repo._loadHelper(endpointToTry: String, childEntryContentUid: Long): List<ContentEntryParentChildJoin> {
        val loadedResult = _httpClient.get<List<ContentEntryParentChildJoin>> {
            url {
                takeFrom(endpointToTry)
                // Appends to whatever path endpointToTry already has, so a base path in the
                // endpoint is kept.
                encodedPath = "${encodedPath}${_dbPath}/ContentEntryParentChildJoinDao/findListOfParentsByChildUuid"
            }
            dbVersionHeader(_db)
            header("x-nid", _clientId)
            
        parameter("childEntryContentUid", childEntryContentUid)
        }
        
        val seContentEntryParentChildJoin = loadedResult
        _db.also {
            _syncHelper._replaceContentEntryParentChildJoin(seContentEntryParentChildJoin) }
        
        // An empty result sends no acknowledgement request.
        if (seContentEntryParentChildJoin.isNotEmpty()) {
            val seContentEntryParentChildJoinAcks = seContentEntryParentChildJoin.map {
                EntityAck(it.cepcjUid, it.cepcjMasterChangeSeqNum.toInt())
            }
            
            // Acknowledgements go to _endpoint, not to endpointToTry.
            _httpClient.postEntityAck(seContentEntryParentChildJoinAcks,  _endpoint,
                 "$_dbPath/ContentEntryParentChildJoinDao/_ackContentEntryParentChildJoinReceived", _repo)
        }
        
        return loadedResult
    }
