package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.Container_trk

/**
 * Stores rows of Container that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface ContainerDao_SyncHelper {

    suspend fun _replaceContainer(entityList: List<Container>)

    suspend fun _replaceContainer_trk(entityTrackerList: List<Container_trk>)
}
