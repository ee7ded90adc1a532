package com.mineza.core.db.dao

import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.EntityRole_trk
import com.mineza.lib.db.entities.Role
import com.mineza.lib.db.entities.Role_trk

/**
 * Stores rows of EntityRole, Role that came from the server, and the trackers of what was sent and
 * received (implemented by [com.mineza.core.db.UmAppDatabaseSyncDao]).
 */
interface EntityRoleDao_SyncHelper {

    suspend fun _replaceEntityRole(entityList: List<EntityRole>)

    suspend fun _replaceEntityRole_trk(entityTrackerList: List<EntityRole_trk>)

    suspend fun _replaceRole(entityList: List<Role>)

    suspend fun _replaceRole_trk(entityTrackerList: List<Role_trk>)
}
