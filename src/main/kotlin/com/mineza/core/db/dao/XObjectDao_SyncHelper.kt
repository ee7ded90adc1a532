package com.mineza.core.db.dao

import com.mineza.lib.db.entities.XObjectEntity
import com.mineza.lib.db.entities.XObjectEntity_trk

/**
 * Stores rows of XObjectEntity that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface XObjectDao_SyncHelper {

    suspend fun _replaceXObjectEntity(entityList: List<XObjectEntity>)

    suspend fun _replaceXObjectEntity_trk(entityTrackerList: List<XObjectEntity_trk>)
}
