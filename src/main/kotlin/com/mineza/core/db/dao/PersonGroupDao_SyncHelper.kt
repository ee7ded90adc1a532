package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroup_trk

/**
 * Stores rows of PersonGroup that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface PersonGroupDao_SyncHelper {

    suspend fun _replacePersonGroup(entityList: List<PersonGroup>)

    suspend fun _replacePersonGroup_trk(entityTrackerList: List<PersonGroup_trk>)
}
