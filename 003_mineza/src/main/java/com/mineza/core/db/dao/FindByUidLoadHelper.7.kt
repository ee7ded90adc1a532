/*
 * Fetches one Language by uid from a remote endpoint, stores it locally and acknowledges it.
 * Invoking the helper with an endpoint runs a GET, then a transactional replace through the sync
 * helper, then an ack post, in that order.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Language
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal class LanguageDaoRepoFindByUidLoadHelper(private val daoRepo: LanguageDao_Repo, private val primaryLanguageUid: Long){
    suspend operator fun invoke(endpointToTry: String): Language? {
        val _client = daoRepo._httpClient
        val _resultBody: Language? = _client.getOrNull<Language> {
            url {
                takeFrom(endpointToTry)
                // Appends the database path and the DAO route to the endpoint's own path.
                encodedPath = "${encodedPath}${daoRepo._dbPath}/LanguageDao/findByUid"
            }
            dbVersionHeader(daoRepo._db)
            header("x-nid", daoRepo._clientId)
            parameter("primaryLanguageUid", primaryLanguageUid)
        }
        // A null response still opens the transaction but writes nothing, and it gives an empty
        // ack list, so no ack is posted.
        daoRepo._db.doorWithTransaction {
            if(_resultBody != null) {
                daoRepo._syncHelper._replaceLanguage(listOf(_resultBody))
            }
        }
        val _seAckList = listOfNotNull(_resultBody)
        if(_seAckList.isNotEmpty()) {
            // Each ack carries the uid and the master change sequence number narrowed to Int.
            daoRepo._httpClient.postEntityAck(_seAckList.map { EntityAck(it.langUid, it.langMasterChangeSeqNum.toInt()) }, daoRepo._endpoint, "${daoRepo._dbPath}/LanguageDao/_ackLanguageReceived", daoRepo._repo)
        }
        return _resultBody
    }
}
