package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LanguageVariant
import com.mineza.lib.db.entities.LanguageVariant_trk

/**
 * Stores rows of LanguageVariant that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface LanguageVariantDao_SyncHelper {

    suspend fun _replaceLanguageVariant(entityList: List<LanguageVariant>)

    suspend fun _replaceLanguageVariant_trk(entityTrackerList: List<LanguageVariant_trk>)
}
