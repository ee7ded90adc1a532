package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin_trk

/**
 * Stores rows of ContentEntryContentCategoryJoin that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface ContentEntryContentCategoryJoinDao_SyncHelper {

    suspend fun _replaceContentEntryContentCategoryJoin(entityList: List<ContentEntryContentCategoryJoin>)

    suspend fun _replaceContentEntryContentCategoryJoin_trk(entityTrackerList: List<ContentEntryContentCategoryJoin_trk>)
}
