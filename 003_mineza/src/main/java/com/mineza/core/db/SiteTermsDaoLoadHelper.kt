/*
 * Downloads every site terms record, with its language, from a remote endpoint, stores them
 * locally and then acknowledges receipt. The one method keeps a fixed order: HTTP GET, a
 * transaction that replaces languages before terms, then one acknowledgement POST for each entity
 * kind that came back non-empty.
 */
package com.mineza.core.db

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.takeFrom

internal class SiteTermsDaoLoadHelper(private val repo: SiteTermsDao_Repo) {

    suspend fun loadHelper(endpointToTry: String): List<com.mineza.lib.db.entities.SiteTermsWithLanguage> {
        val _resultVal =
            repo._httpClient.get<List<com.mineza.lib.db.entities.SiteTermsWithLanguage>>() {
                url {
                    takeFrom(endpointToTry)
                    // Keeps any path already in endpointToTry and appends the route, so a path of
                    // /api gives /api, then _dbPath, then /SiteTermsDao/findAllTermsAsFactory.
                    encodedPath = "${encodedPath}${repo._dbPath}/SiteTermsDao/findAllTermsAsFactory"
                }
                dbVersionHeader(repo._db)
                header("x-nid", repo._clientId)
            }
        // Null languages are dropped; _seSiteTerms is the same list as _resultVal.
        val _seLanguage = _resultVal.mapNotNull { it.stLanguage }
        val _seSiteTerms = _resultVal

        // Both replacements run inside one doorWithTransaction block.
        repo._db.doorWithTransaction {
            repo._syncHelper._replaceLanguage(_seLanguage)
            repo._syncHelper._replaceSiteTerms(_seSiteTerms)
        }

        // Empty lists send no acknowledgement request.
        if (_seLanguage.isNotEmpty()) {
            val _ack = _seLanguage.map {
                EntityAck(it.langUid, it.langMasterChangeSeqNum.toInt())
            }

            repo._httpClient.postEntityAck(_ack, repo._endpoint,
                "${repo._dbPath}/SiteTermsDao/_ackLanguageReceived", repo._repo)
        }
        if (_seSiteTerms.isNotEmpty()) {
            val _ack = _seSiteTerms.map {
                EntityAck(it.sTermsUid, it.sTermsPrimaryCsn.toInt())
            }

            repo._httpClient.postEntityAck(_ack, repo._endpoint,
                "${repo._dbPath}/SiteTermsDao/_ackSiteTermsReceived", repo._repo)
        }

        // Returns the fetched list as received.
        return _resultVal
    }

}
