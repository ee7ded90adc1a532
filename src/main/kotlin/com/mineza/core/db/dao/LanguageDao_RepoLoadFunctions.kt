package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Language
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

/*
 * The load functions that LanguageDao_Repo's queries name, each the load helper of 003 that asks
 * the endpoint it is given for the query's rows, stores them and acknowledges them.
 */

internal fun findByNameLoadHelper(repo: LanguageDao_Repo, name: String): suspend (String) -> Language? =
    { repo.loadHelper(name, it) }

internal fun findByTwoCodeLoadHelper(repo: LanguageDao_Repo, langCode: String): suspend (String) -> Language? =
    { FindByTwoCodeLoadHelper(repo, langCode).load(it) }

internal fun findByThreeCodeLoadHelper(repo: LanguageDao_Repo, langCode: String): suspend (String) -> Language? =
    { FindByThreeCodeLoadHelper(repo, langCode)(it) }

internal fun findByUidLoadHelper(repo: LanguageDao_Repo, primaryLanguageUid: Long): suspend (String) -> Language? =
    { LanguageDaoRepoFindByUidLoadHelper(repo, primaryLanguageUid)(it) }

/**
 * The background load of the paged [LanguageDao_Repo.findLanguagesAsSource]: the server's matching
 * languages are stored and acknowledged, and reach the local factory's pages through the table.
 * A failed request is only printed.
 */
internal suspend fun findLanguagesAsSourceLaunch(repo: LanguageDao_Repo, sortOrder: Int, searchText: String?) = with(repo) {
    RepositoryLoadHelper(_repo, uri = "LanguageDao/findLanguagesAsSource") { endpointToTry ->
        _httpClient.get<List<Language>> {
            url {
                takeFrom(endpointToTry)
                encodedPath = "${encodedPath}${_dbPath}/LanguageDao/findLanguagesAsSource"
            }
            dbVersionHeader(_db)
            header("x-nid", _clientId)
            parameter("sortOrder", sortOrder)
            parameter("searchText", searchText)
        }.also { languages ->
            _db.doorWithTransaction { _syncHelper._replaceLanguage(languages) }
            if(languages.isNotEmpty()) {
                _httpClient.postEntityAck(languages.map { EntityAck(it.langUid, it.langMasterChangeSeqNum.toInt()) },
                    _endpoint, "$_dbPath/LanguageDao/_ackLanguageReceived", _repo)
            }
        }
    }.doFetchFromMirrorIfNeeded()
}
