package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Role

/**
 * The queries of RoleDao that the server runs for a client node (`clientId`): [RoleDao_KtorHelperMaster]
 * on the primary database, [RoleDao_KtorHelperLocal] on a local one.
 */
interface RoleDao_KtorHelper {

    suspend fun findByName(roleName: String, clientId: Int): Role?

    fun findByNameSync(roleName: String, clientId: Int): Role?

    fun findAllActiveRoles(offset: Int, limit: Int, clientId: Int): List<Role>

    fun findAllActiveRolesSorted(sortOrder: Int, searchText: String, offset: Int, limit: Int, clientId: Int): List<Role>

    fun findAllActiveRolesLive(clientId: Int): List<Role>

    suspend fun findByUidAsync(uid: Long, clientId: Int): Role?

    suspend fun findByUidListAsync(uid: Long, clientId: Int): List<Role>?

    suspend fun findByPermissionAndNameAsync(permission: Long, name: String, clientId: Int): List<Role>?

    fun findByUidLive(uid: Long, clientId: Int): Role?
}

/** [RoleDao_KtorHelper] on the primary database. */
abstract class RoleDao_KtorHelperMaster : RoleDao_KtorHelper

/** [RoleDao_KtorHelper] on the local database. */
abstract class RoleDao_KtorHelperLocal : RoleDao_KtorHelper
