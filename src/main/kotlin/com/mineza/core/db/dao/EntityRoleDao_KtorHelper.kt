package com.mineza.core.db.dao

import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.EntityRoleWithNameAndRole

/**
 * The queries of EntityRoleDao that the server runs for a client node (`clientId`): [EntityRoleDao_KtorHelperMaster]
 * on the primary database, [EntityRoleDao_KtorHelperLocal] on a local one.
 */
interface EntityRoleDao_KtorHelper {

    suspend fun findByEntitiyAndPersonGroupAndRole(tableId: Int, entityUid: Long, groupUid: Long, roleUid: Long, clientId: Int): List<EntityRole>

    fun filterByPersonWithExtra(personGroupUid: Long, offset: Int, limit: Int, clientId: Int): List<EntityRoleWithNameAndRole>

    suspend fun filterByPersonWithExtraAsList(personGroupUid: Long, clientId: Int): List<EntityRoleWithNameAndRole>

    suspend fun findByUidAsync(uid: Long, clientId: Int): EntityRole?

    fun findByUidLive(uid: Long, clientId: Int): EntityRole?
}

/** [EntityRoleDao_KtorHelper] on the primary database. */
abstract class EntityRoleDao_KtorHelperMaster : EntityRoleDao_KtorHelper

/** [EntityRoleDao_KtorHelper] on the local database. */
abstract class EntityRoleDao_KtorHelperLocal : EntityRoleDao_KtorHelper
