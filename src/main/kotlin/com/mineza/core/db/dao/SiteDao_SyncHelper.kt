package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Site
import com.mineza.lib.db.entities.Site_trk

/**
 * Stores rows of Site that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface SiteDao_SyncHelper {

    suspend fun _replaceSite(entityList: List<Site>)

    suspend fun _replaceSite_trk(entityTrackerList: List<Site_trk>)
}
