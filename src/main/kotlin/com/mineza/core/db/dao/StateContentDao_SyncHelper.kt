package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StateContentEntity
import com.mineza.lib.db.entities.StateContentEntity_trk

/**
 * Stores rows of StateContentEntity that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface StateContentDao_SyncHelper {

    suspend fun _replaceStateContentEntity(entityList: List<StateContentEntity>)

    suspend fun _replaceStateContentEntity_trk(entityTrackerList: List<StateContentEntity_trk>)
}
