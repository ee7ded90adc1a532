/*
 * Declares the abstract PersonGroupMember DAO: group lookups by person, a membership check, a
 * group move, and its own insert and update methods, since it does not extend BaseDao.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonGroupMember

/**
 * The PersonGroupMemberDao queries, as PersonGroupMemberDao_DbSyncableReadOnlyWrapper passes them on;
 * PersonGroupMemberDao_JdbcKt implements them.
 */
abstract class PersonGroupMemberDao {

    abstract suspend fun findAllGroupWherePersonIsIn(personUid: Long): List<PersonGroupMember>?

    abstract suspend fun checkPersonBelongsToGroup(groupUid: Long, personUid: Long): List<PersonGroupMember>?

    abstract suspend fun moveGroupAsync(personUid: Long, newGroup: Long, oldGroup: Long): Int?

    abstract fun insert(entity: PersonGroupMember): Long

    /**
     * Returns a nullable Long, unlike insert; the HTTP route answers 204 when the result is null.
     */
    abstract suspend fun insertAsync(entity: PersonGroupMember): Long?

    abstract fun insertList(entityList: List<PersonGroupMember>)

    abstract fun updateList(entityList: List<PersonGroupMember>)

    abstract fun update(entity: PersonGroupMember)

    abstract suspend fun setGroupMemberToInActive(personUid: Long, groupUid: Long)

}
