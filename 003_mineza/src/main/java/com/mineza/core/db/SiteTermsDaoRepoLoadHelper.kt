/*
 * Pulls every site-terms record, with its language, from a remote endpoint, stores it locally,
 * then acknowledges receipt back to the server. Languages are split out of the response, and both
 * lists are replaced inside one doorWithTransaction block. Acks are posted only after that block
 * returns, so a failed local write sends no acknowledgement.
 */
package com.mineza.core.db

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.SiteTermsWithLanguage

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.takeFrom

internal suspend fun SiteTermsDao_Repo.loadHelper(endpointToTry: String): List<SiteTermsWithLanguage> {
    val httpResult: List<SiteTermsWithLanguage> = _httpClient.get<List<SiteTermsWithLanguage>> {
        url {
            takeFrom(endpointToTry)
            // Appends the DAO route to any path already in endpointToTry rather than replacing it.
            encodedPath = "${encodedPath}${_dbPath}/SiteTermsDao/findAllWithLanguageAsList"
        }
        dbVersionHeader(_db)
        header("x-nid", _clientId)
    }


    // Terms whose stLanguage is null contribute no language row.
    val seLanguage: List<Language> = httpResult.mapNotNull { it.stLanguage }

    val seSiteTerms: List<SiteTermsWithLanguage> = httpResult

    _db.doorWithTransaction {
        _syncHelper._replaceLanguage(seLanguage)
        _syncHelper._replaceSiteTerms(seSiteTerms)
    }



    // An empty list skips the acknowledgement request entirely.
    if(seLanguage.isNotEmpty()) {
            _httpClient.postEntityAck( seLanguage.map { EntityAck(it.langUid, it.langMasterChangeSeqNum.toInt()) }, _endpoint,
        "${_dbPath}/SiteTermsDao/_ackLanguageReceived", _repo)
    }

    if(seSiteTerms.isNotEmpty()) {
            _httpClient.postEntityAck(seSiteTerms.map { EntityAck(it.sTermsUid, it.sTermsPrimaryCsn.toInt()) }, _endpoint,
        "${_dbPath}/SiteTermsDao/_ackSiteTermsReceived", _repo)
    }



                return httpResult
        }
