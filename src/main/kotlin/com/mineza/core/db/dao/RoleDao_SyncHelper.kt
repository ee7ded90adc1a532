package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Role
import com.mineza.lib.db.entities.Role_trk

/**
 * Stores rows of Role that came from the server, and the trackers of what was sent and received
 * (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface RoleDao_SyncHelper {

    suspend fun _replaceRole(entityList: List<Role>)

    suspend fun _replaceRole_trk(entityTrackerList: List<Role_trk>)
}
