package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StateEntity
import com.mineza.lib.db.entities.StateEntity_trk

/**
 * Stores rows of StateEntity that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface StateDao_SyncHelper {

    suspend fun _replaceStateEntity(entityList: List<StateEntity>)

    suspend fun _replaceStateEntity_trk(entityTrackerList: List<StateEntity_trk>)
}
