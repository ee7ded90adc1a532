/*
 * Wraps another PersonGroupMemberDao: lookups pass straight through, while each insert fills in
 * groupMemberUid from the root database's key manager when it is 0, sets groupMemberLct to the
 * current time in milliseconds, delegates, and returns the id now held on the entity.
 */
package com.mineza.core.db.dao

import com.common.database.ext.rootDatabase
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.database.query.JdbcQueryExecutor
import com.mineza.lib.db.entities.PersonGroupMember

class PersonGroupMemberDao_DoorWrapper(private val _db: JdbcDatabase, private val _dao: PersonGroupMemberDao): PersonGroupMemberDao() {

    override suspend fun findByGroupAndPerson(groupUid: kotlin.Long, personUid: kotlin.Long): kotlin.collections.List<PersonGroupMember> {
        // Reads are not altered; only writes get key and timestamp handling.
        return _dao.findByGroupAndPerson(groupUid, personUid)
    }

    override suspend fun insertAsync(entity: PersonGroupMember): kotlin.Long {
        val _syncHelper = JdbcQueryExecutor.primaryKeyManager(rootDatabase(_db))
        // Generate a primary key only when none was set
        if(entity.groupMemberUid == 0L) {
            entity.groupMemberUid = _syncHelper.nextIdAsync(44)
        }
        entity.groupMemberLct = System.currentTimeMillis()
        _dao.insertAsync(entity)
        // A caller-supplied nonzero id is kept: an entity with groupMemberUid 7 is inserted and 7
        // is returned.
        return entity.groupMemberUid
    }

    override fun insert(entity: PersonGroupMember): kotlin.Long {
        val _syncHelper = JdbcQueryExecutor.primaryKeyManager(rootDatabase(_db))
        // Generate a primary key only when none was set
        if(entity.groupMemberUid == 0L) {
            entity.groupMemberUid = _syncHelper.nextId(44)
        }
        entity.groupMemberLct = System.currentTimeMillis()
        _dao.insert(entity)
        return entity.groupMemberUid
    }
}
