package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin_trk
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.Language_trk

/**
 * Stores rows of ContentEntryRelatedEntryJoin and Language that came from the server, and the
 * trackers of what was sent and received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface ContentEntryRelatedEntryJoinDao_SyncHelper {

    suspend fun _replaceContentEntryRelatedEntryJoin(entityList: List<ContentEntryRelatedEntryJoin>)

    suspend fun _replaceContentEntryRelatedEntryJoin_trk(entityTrackerList: List<ContentEntryRelatedEntryJoin_trk>)

    suspend fun _replaceLanguage(entityList: List<Language>)

    suspend fun _replaceLanguage_trk(entityTrackerList: List<Language_trk>)
}
