package com.mineza.core.db.dao

import com.mineza.lib.db.entities.VerbEntity
import com.mineza.lib.db.entities.VerbEntity_trk

/**
 * Stores rows of VerbEntity that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface VerbDao_SyncHelper {

    suspend fun _replaceVerbEntity(entityList: List<VerbEntity>)

    suspend fun _replaceVerbEntity_trk(entityTrackerList: List<VerbEntity_trk>)
}
