package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentCategory

/**
 * Stores rows of ContentCategory that came from the server (implemented by
 * [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface ContentCategoryDao_SyncHelper {

    suspend fun _replaceContentCategory(entities: List<ContentCategory>)
}
