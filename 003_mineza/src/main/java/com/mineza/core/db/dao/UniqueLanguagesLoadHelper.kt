/*
 * Sends one GET for a parent uid and writes the returned languages locally in a transaction. It
 * then posts acknowledgements, and only after that write. Requests go to the endpoint passed in by
 * the caller.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Language

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

/**
 * Loads the unique languages for the given parent from the endpoint, stores them locally and
 * acknowledges receipt of the received entities.
 */
internal class UniqueLanguagesLoadHelper(private val daoRepo: ContentEntryDao_Repo, val parentUid: Long) {
    suspend operator fun invoke(endpointToTry: String): List<Language> {
        val _httpResult = daoRepo._httpClient.get<List<Language>> {
            url {
                takeFrom(endpointToTry)
                // Appends to any path already in the endpoint; for example, a base path of /api/
                // and a _dbPath of db give /api/db/ContentEntryDao/findUniqueLanguagesInListAsync.
                encodedPath = "${encodedPath}${daoRepo._dbPath}/ContentEntryDao/findUniqueLanguagesInListAsync"
            }
            dbVersionHeader(daoRepo._db)
            header("x-nid", daoRepo._clientId)
            parameter("parentUid", parentUid)
        }
        val _seLanguage = _httpResult
        daoRepo._db.doorWithTransaction {
            daoRepo._syncHelper._replaceLanguage(_seLanguage)
        }
        // An empty response sends no acknowledgement request.
        if(_seLanguage.isNotEmpty()) {
            val _ackList = _seLanguage.map {
                // Each ack pairs the uid with the master change sequence number, narrowed by
                // toInt().
                EntityAck(it.langUid, it.langMasterChangeSeqNum.toInt())
            }
            daoRepo._httpClient.postEntityAck(_ackList, daoRepo._endpoint,
                    "${daoRepo._dbPath}/ContentEntryDao/_ackLanguageReceived", daoRepo._repo)
        }
        // Returns the list exactly as the server sent it, not one re-read from the database.
        return _httpResult
    }
}
