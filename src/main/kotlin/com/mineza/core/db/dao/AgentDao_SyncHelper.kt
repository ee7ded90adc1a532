package com.mineza.core.db.dao

import com.mineza.lib.db.entities.AgentEntity
import com.mineza.lib.db.entities.AgentEntity_trk

/**
 * Stores rows of AgentEntity that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface AgentDao_SyncHelper {

    suspend fun _replaceAgentEntity(entityList: List<AgentEntity>)

    suspend fun _replaceAgentEntity_trk(entityTrackerList: List<AgentEntity_trk>)
}
