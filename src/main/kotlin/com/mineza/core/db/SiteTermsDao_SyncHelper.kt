package com.mineza.core.db

import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.Language_trk
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.SiteTerms_trk

/**
 * Stores rows of Language and SiteTerms that came from the server, and the trackers of what was
 * sent and received (implemented by [UmAppDatabaseSyncDao]).
 */
interface SiteTermsDao_SyncHelper {

    suspend fun _replaceLanguage(entityList: List<Language>)

    suspend fun _replaceLanguage_trk(entityTrackerList: List<Language_trk>)

    suspend fun _replaceSiteTerms(entityList: List<SiteTerms>)

    suspend fun _replaceSiteTerms_trk(entityTrackerList: List<SiteTerms_trk>)
}
