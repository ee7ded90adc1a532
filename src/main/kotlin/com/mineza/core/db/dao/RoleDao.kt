/*
 * Declares the Role lookups and writes beyond BaseDao<Role>: suspend and blocking lookups by name,
 * uid and permission, paged and live lists of active roles, and deactivation.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.Role

/**
 * The RoleDao queries; RoleDao_JdbcKt runs them on JDBC.
 */
abstract class RoleDao : BaseDao<Role> {

    abstract suspend fun findByName(roleName: String): Role?

    abstract suspend fun insertOrReplace(entity: Role)

    abstract fun findByNameSync(roleName: String): Role?

    abstract fun findAllActiveRoles(): DataSource.Factory<Int,Role>

    /**
     * searchText is matched with SQL LIKE unchanged, so callers supply any % wildcards.
     */
    abstract fun findAllActiveRolesSorted(sortOrder: Int, searchText: String): DataSource.Factory<Int,Role>

    abstract fun findAllActiveRolesLive(): DoorLiveData<List<Role>>

    /**
     * The JDBC form sets roleActive to 0 rather than deleting the row.
     */
    abstract fun inactiveRole(uid: Long)

    abstract suspend fun inactiveRoleAsync(uid: Long): Int

    abstract suspend fun findByUidAsync(uid: Long): Role?

    abstract suspend fun findByUidListAsync(uid: Long): List<Role>

    abstract suspend fun findByPermissionAndNameAsync(permission: Long, name: String): List<Role>

    abstract fun findByUidLive(uid: Long): DoorLiveData<Role?>

    abstract suspend fun updateAsync(entitiy: Role): Int

}
