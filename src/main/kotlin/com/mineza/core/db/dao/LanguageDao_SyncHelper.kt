package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Language

/**
 * Stores rows of Language that came from the server (implemented by
 * [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface LanguageDao_SyncHelper {

    suspend fun _replaceLanguage(entityList: List<Language>)
}
