package com.mineza.core.db.dao

import com.mineza.lib.db.entities.XLangMapEntry_trk

/**
 * Replaces the tracker rows of language map entries, as the server does when a client acknowledges
 * them (`_ackXLangMapEntryReceived`).
 */
interface XLangMapEntryDao_SyncHelper {

    suspend fun _replaceXLangMapEntry_trk(entityTrackerList: List<XLangMapEntry_trk>)
}
