package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentCategorySchema
import com.mineza.lib.db.entities.ContentCategorySchema_trk

/**
 * Stores rows of ContentCategorySchema that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface ContentCategorySchemaDao_SyncHelper {

    suspend fun _replaceContentCategorySchema(entityList: List<ContentCategorySchema>)

    suspend fun _replaceContentCategorySchema_trk(entityTrackerList: List<ContentCategorySchema_trk>)
}
