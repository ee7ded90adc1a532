/*
 * Presents a RoleDao whose reads, whether suspend, blocking, paged or live, are handed straight to
 * the wrapped dao with the same arguments. Single-entity writes throw IllegalStateException
 * instead of touching the database. Bulk list writes are passed through, so callers get different
 * behaviour depending on which write method they pick.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.Role

/**
 * Subclassing RoleDao lets this wrapper stand wherever a RoleDao is expected; its only state is
 * the wrapped _dao.
 */
class RoleDao_DbSyncableReadOnlyWrapper(private val _dao: RoleDao): RoleDao() {


    override suspend fun findByName(roleName: String): Role? {
        return _dao.findByName(roleName)
    }

    override suspend fun insertOrReplace(entity: Role) {
        // Nothing is written; callers that reach here get an IllegalStateException and must handle
        // it or write through another path.
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun findByNameSync(roleName: String): Role? {
        return _dao.findByNameSync(roleName)
    }

    override fun findAllActiveRoles(): DataSource.Factory<Int, Role> {
        return _dao.findAllActiveRoles()
    }

    override fun findAllActiveRolesSorted(sortOrder: Int,
            searchText: String): DataSource.Factory<Int, Role> {
        return _dao.findAllActiveRolesSorted(sortOrder, searchText)
    }

    /**
     * The return type is inferred from the wrapped dao's method, so it follows that declaration.
     */
    override fun findAllActiveRolesLive() = _dao.findAllActiveRolesLive()

    override fun inactiveRole(uid: Long) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun inactiveRoleAsync(uid: Long): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun findByUidAsync(uid: Long): Role? {
        return _dao.findByUidAsync(uid)
    }

    override suspend fun findByUidListAsync(uid: Long): List<Role> {
        return _dao.findByUidListAsync(uid)
    }

    override suspend fun findByPermissionAndNameAsync(permission: Long,
            name: String): List<Role> {
        return _dao.findByPermissionAndNameAsync(permission, name)
    }

    override fun findByUidLive(uid: Long): DoorLiveData<Role?> {
        return _dao.findByUidLive(uid)
    }

    override suspend fun updateAsync(entitiy: Role): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insert(entity: Role): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: Role): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insertList(entityList: List<Role>) {
        // Unlike insert and insertAsync, the whole list goes to the wrapped dao unchanged.
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<Role>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: Role) {
        // Throws just like updateAsync, while updateList passes its list through.
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
}
