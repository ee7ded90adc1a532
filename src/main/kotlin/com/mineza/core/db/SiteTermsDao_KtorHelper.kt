package com.mineza.core.db

import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.SiteTermsWithLanguage

/**
 * The queries of SiteTermsDao that the server runs for a client node (`clientId`):
 * [SiteTermsDao_KtorHelperMaster] on the primary database, [SiteTermsDao_KtorHelperLocal] on a
 * local one.
 */
interface SiteTermsDao_KtorHelper {

    suspend fun findSiteTerms(langCode: String, clientId: Int): SiteTerms?

    suspend fun findByUidAsync(uid: Long, clientId: Int): SiteTerms?

    fun findAllTermsAsFactory(offset: Int, limit: Int, clientId: Int): List<SiteTermsWithLanguage>

    suspend fun findAllWithLanguageAsList(clientId: Int): List<SiteTermsWithLanguage>
}

/** [SiteTermsDao_KtorHelper] on the primary database. */
abstract class SiteTermsDao_KtorHelperMaster : SiteTermsDao_KtorHelper

/** [SiteTermsDao_KtorHelper] on the local database. */
abstract class SiteTermsDao_KtorHelperLocal : SiteTermsDao_KtorHelper
