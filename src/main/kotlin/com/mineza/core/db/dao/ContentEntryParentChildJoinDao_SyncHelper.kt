package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryParentChildJoin_trk
import com.mineza.lib.db.entities.ContentEntry_trk

/**
 * Stores rows of ContentEntryParentChildJoin (and the ContentEntry rows of its `selectTopEntries`)
 * that came from the server, and the trackers of what was sent and received (implemented by
 * [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface ContentEntryParentChildJoinDao_SyncHelper {

    suspend fun _replaceContentEntryParentChildJoin(entityList: List<ContentEntryParentChildJoin>)

    suspend fun _replaceContentEntryParentChildJoin_trk(entityTrackerList: List<ContentEntryParentChildJoin_trk>)

    suspend fun _replaceContentEntry(entityList: List<ContentEntry>)

    suspend fun _replaceContentEntry_trk(entityTrackerList: List<ContentEntry_trk>)
}
