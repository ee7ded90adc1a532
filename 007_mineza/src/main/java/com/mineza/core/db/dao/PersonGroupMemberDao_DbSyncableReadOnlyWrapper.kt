/*
 * Wraps another PersonGroupMemberDao. The two membership queries, insertList and updateList pass
 * their arguments straight to it, while moveGroupAsync, setGroupMemberToInActive, insert,
 * insertAsync and update throw IllegalStateException without reaching the wrapped DAO.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonGroupMember

/**
 * _dao does all the real work; this class keeps no state of its own.
 */
class PersonGroupMemberDao_DbSyncableReadOnlyWrapper(
    private val _dao: PersonGroupMemberDao
) : PersonGroupMemberDao() {

    override suspend fun findAllGroupWherePersonIsIn(
        personUid: Long
    ): List<PersonGroupMember>? {
        return _dao.findAllGroupWherePersonIsIn(personUid = personUid)
    }

    override suspend fun checkPersonBelongsToGroup(
        groupUid: Long,
        personUid: Long
    ): List<PersonGroupMember>? {
        return _dao.checkPersonBelongsToGroup(groupUid = groupUid, personUid = personUid)
    }

    override suspend fun moveGroupAsync(
        personUid: Long,
        newGroup: Long,
        oldGroup: Long
    ): Int? {
        // Throws before touching _dao, so the move never reaches the database.
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun setGroupMemberToInActive(personUid: Long, groupUid: Long) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override fun insert(entity: PersonGroupMember): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: PersonGroupMember): Long? {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Unlike insert and insertAsync, the list form is forwarded to _dao unchanged.
     */
    override fun insertList(entityList: List<PersonGroupMember>) {
        _dao.insertList(entityList = entityList)
    }

    override fun updateList(entityList: List<PersonGroupMember>) {
        _dao.updateList(entityList = entityList)
    }

    override fun update(entity: PersonGroupMember) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
