package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Category_trk

/**
 * Stores the trackers of the Category rows a client node acknowledges (implemented by
 * [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface CategoryDao_SyncHelper {

    suspend fun _replaceCategory_trk(entityTrackerList: List<Category_trk>)
}
