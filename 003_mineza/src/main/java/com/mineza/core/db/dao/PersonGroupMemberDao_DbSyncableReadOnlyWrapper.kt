/*
 * Wraps a PersonGroupMemberDao so its two membership queries pass straight through to it.
 * moveGroupAsync, insert, insertAsync and update throw IllegalStateException instead of writing.
 * insertList and updateList are forwarded unchanged to the wrapped DAO.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonGroupMember

import java.sql.SQLException

class PersonGroupMemberDao_DbSyncableReadOnlyWrapper(private val _dao: PersonGroupMemberDao): PersonGroupMemberDao() {

    /**
     * Both queries forward their arguments unchanged and return whatever the wrapped DAO returns,
     * including null.
     */
    @Throws(SQLException::class)
     override suspend fun findAllGroupWherePersonIsIn(personUid: Long): List<PersonGroupMember>? {
        return _dao.findAllGroupWherePersonIsIn(personUid)
    }

     override suspend fun checkPersonBelongsToGroup(groupUid: Long, personUid: Long): List<PersonGroupMember>? {
        return _dao.checkPersonBelongsToGroup(groupUid, personUid)
    }

     /**
      * Throws before the wrapped DAO is called, so no rows change and no count is returned.
      */
     override suspend fun moveGroupAsync(personUid: Long, newGroup: Long, oldGroup: Long): Int? {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

     override fun insert(entity: PersonGroupMember): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

     override suspend fun insertAsync(entity: PersonGroupMember): Long? {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

     override fun insertList(entityList: List<PersonGroupMember>) {
        _dao.insertList(entityList)
    }

     override fun updateList(entityList: List<PersonGroupMember>) {
        _dao.updateList(entityList)
    }

     override fun update(entity: PersonGroupMember) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
