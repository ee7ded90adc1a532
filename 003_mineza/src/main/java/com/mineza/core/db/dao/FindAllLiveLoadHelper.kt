/*
 * Fetches content entries with their languages from a remote endpoint, saves both locally, then
 * acknowledges what arrived. The extension builds the request URL from the endpoint and the
 * database path, and stores languages and entries in one transaction. Only after that transaction
 * does it post an acknowledgement for each list that is not empty.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntryWithLanguage

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.takeFrom

internal suspend fun ContentEntryDao_Repo.loadHelper(endpointToTry: String): List<ContentEntryWithLanguage> {
    val _seHttpResult: List<ContentEntryWithLanguage> = _httpClient.get<List<ContentEntryWithLanguage>> {
        this.url {
            takeFrom(endpointToTry)
            // Appends to any path the endpoint already has, so an endpoint path "/api" becomes
            // "/api" + _dbPath + "/ContentEntryDao/findAllLive".
            encodedPath = "${encodedPath}${_dbPath}/ContentEntryDao/findAllLive"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
    }

    // Entries whose language is null add nothing here, so this list can be shorter than the entry
    // list.
    val seLanguageEntities = _seHttpResult.mapNotNull { _result -> _result.language }
	val seContentEntries = _seHttpResult
	
	// Store the received languages and entries together in one transaction
	_db.doorWithTransaction {
        _syncHelper._replaceLanguage(seLanguageEntities)
        _syncHelper._replaceContentEntry(seContentEntries)
    }
if(seLanguageEntities.isNotEmpty()) {
            _httpClient.postEntityAck(
                seLanguageEntities.map {
                    EntityAck(it.langUid, it.langMasterChangeSeqNum.toInt())
                },
                _endpoint,
                "${_dbPath}/ContentEntryDao/_ackLanguageReceived",
                _repo)
        }
        // An empty response sends no acknowledgement requests at all.
        if(seContentEntries.isNotEmpty()) {
            _httpClient.postEntityAck(
                seContentEntries.map {
                    EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt())
                },
                _endpoint,
                "${_dbPath}/ContentEntryDao/_ackContentEntryReceived",
                _repo)
        }
    // Returns the whole response, including entries that have no language.
    return _seHttpResult
}
