/*
 * Holds no state besides _dao. Each pass-through method hands its arguments to _dao unchanged and
 * returns _dao's result, including the paging factory and the live data. Each throwing method
 * raises its exception before _dao is reached, so that call leaves the database as it was. A
 * caller gets the exception at call time rather than a silent no-op.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.EntityRoleWithNameAndRole

/**
 * Wraps a EntityRoleDao so that reads and list writes pass through to the wrapped DAO, while
 * single-entity writes and updates by query throw an IllegalStateException.
 */
class EntityRoleDao_DbSyncableReadOnlyWrapper(private val _dao: EntityRoleDao) : EntityRoleDao() {

    /**
     * Throws for every uid and flag value, so erActive cannot be changed through this wrapper even
     * though only one column is touched.
     */
    override fun updateEntityRoleActive(uid: Long, active: Boolean) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun userHasTableLevelPermission(accountPersonUid: Long, permission: Long): Boolean {
        return _dao.userHasTableLevelPermission(accountPersonUid, permission)
    }

    override suspend fun userHasAnySinglePermission(accountPersonUid: Long, permission: Long): Boolean {
        return _dao.userHasAnySinglePermission(accountPersonUid, permission)
    }

    override suspend fun findByEntitiyAndPersonGroupAndRole(tableId: Int, entityUid: Long, groupUid: Long, roleUid: Long): List<EntityRole> {
        return _dao.findByEntitiyAndPersonGroupAndRole(tableId, entityUid, groupUid, roleUid)
    }

    /**
     * The factory is _dao's own object, so pages are loaded by the wrapped DAO.
     */
    override fun filterByPersonWithExtra(personGroupUid: Long): DataSource.Factory<Int,EntityRoleWithNameAndRole> {
        return _dao.filterByPersonWithExtra(personGroupUid)
    }

    override suspend fun filterByPersonWithExtraAsList(personGroupUid: Long): List<EntityRoleWithNameAndRole> {
        return _dao.filterByPersonWithExtraAsList(personGroupUid)
    }

    override suspend fun findByUidAsync(uid: Long): EntityRole? {
        return _dao.findByUidAsync(uid)
    }

    /**
     * The live data comes straight from _dao, so its observers see whatever _dao emits.
     */
    override fun findByUidLive(uid: Long): DoorLiveData<EntityRole?> {
        return _dao.findByUidLive(uid)
    }

    /**
     * Throws instead of returning a row count.
     */
    override suspend fun updateAsync(entity: EntityRole): Int {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertOrReplace(entity: EntityRole) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * List writes reach _dao, unlike the single-row forms. An empty list is forwarded as it is.
     */
    override suspend fun insertListAsync(entityList: List<EntityRole>) {
        _dao.insertListAsync(entityList)
    }

    override suspend fun updateListAsync(entityList: List<EntityRole>) {
        _dao.updateListAsync(entityList)
    }

    /**
     * Throws, so no row id is ever returned from here.
     */
    override fun insert(entity: EntityRole): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: EntityRole): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insertList(entityList: List<EntityRole>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<EntityRole>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: EntityRole) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
