/*
 * Extends BaseDao for EntityRole with permission checks for a person, lookups by table, entity,
 * group and role, and listings of a group's roles. The listings come either as a paging
 * DataSource.Factory or as a list. It also provides suspending single and list writes, including
 * insertOrReplace.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.EntityRoleWithNameAndRole

/**
 * The EntityRoleDao queries; EntityRoleDao_JdbcKt runs them on JDBC.
 */
abstract class EntityRoleDao : BaseDao<EntityRole> {

    abstract fun updateEntityRoleActive(uid: Long, active: Boolean)

    /**
     * Both permission checks are suspending and answer with a Boolean for the given account person
     * uid and permission bits.
     */
    abstract suspend fun userHasTableLevelPermission(accountPersonUid: Long, permission: Long): Boolean

    abstract suspend fun userHasAnySinglePermission(accountPersonUid: Long, permission: Long): Boolean

    abstract suspend fun findByEntitiyAndPersonGroupAndRole(tableId: Int, entityUid: Long, groupUid: Long, roleUid: Long): List<EntityRole>

    /**
     * The androidx.paging factory creates data sources keyed by Int position, so the result can
     * back a paged list.
     */
    abstract fun filterByPersonWithExtra(personGroupUid: Long): DataSource.Factory<Int,EntityRoleWithNameAndRole>

    /**
     * This is the same listing as filterByPersonWithExtra, fetched as one complete list.
     */
    abstract suspend fun filterByPersonWithExtraAsList(personGroupUid: Long): List<EntityRoleWithNameAndRole>

    abstract suspend fun findByUidAsync(uid: Long): EntityRole?

    abstract fun findByUidLive(uid: Long): DoorLiveData<EntityRole?>

    abstract suspend fun updateAsync(entity: EntityRole): Int

    /**
     * This suspending write returns nothing, unlike updateAsync, which returns an Int.
     */
    abstract suspend fun insertOrReplace(entity: EntityRole)

    abstract suspend fun insertListAsync(entityList: List<EntityRole>)

    abstract suspend fun updateListAsync(entityList: List<EntityRole>)

}
