package com.mineza.core.db.dao

import com.mineza.lib.db.entities.XLangMapEntry
import com.mineza.lib.db.entities.XLangMapEntry_trk

/**
 * Stores rows of XLangMapEntry that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface XLangMapEntryDao_SyncHelper {

    suspend fun _replaceXLangMapEntry(entityList: List<XLangMapEntry>)

    suspend fun _replaceXLangMapEntry_trk(entityTrackerList: List<XLangMapEntry_trk>)
}
