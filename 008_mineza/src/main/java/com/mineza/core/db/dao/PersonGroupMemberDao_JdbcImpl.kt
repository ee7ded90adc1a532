/*
 * Reads and writes PersonGroupMember rows through JDBC. Inserts go through
 * PersonGroupMemberInsertAdapter, which returns the new id, and the lookup runs a parameterized
 * SELECT via JdbcQueryExecutor.
 */
package com.mineza.core.db.dao

import com.mineza.database.EntityInsertionAdapter
import com.mineza.database.RawQuery
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.database.query.JdbcQueryExecutor
import com.mineza.lib.db.entities.PersonGroupMember

class PersonGroupMemberDao_JdbcImpl(private val _db: JdbcDatabase) : PersonGroupMemberDao() {

    private val _insertAdapterPersonGroupMember_: EntityInsertionAdapter<PersonGroupMember> = PersonGroupMemberInsertAdapter(_db)

    override suspend fun insertAsync(entity: PersonGroupMember): kotlin.Long {
        return _insertAdapterPersonGroupMember_.insertAndReturnIdAsync(entity)
    }

    override suspend fun findByGroupAndPerson(groupUid: kotlin.Long, personUid: kotlin.Long): kotlin.collections.List<PersonGroupMember> {
        // The query also requires groupMemberActive, so an inactive membership for the same group
        // and person is left out of the result. Both ids go to MemberJdbcFindBlock together with
        // the query.
        return JdbcQueryExecutor.queryAsync(_db, RawQuery("SELECT * FROM PersonGroupMember WHERE groupMemberGroupUid = ? \n" +
                "             AND groupMemberPersonUid = ? AND PersonGroupMember.groupMemberActive",
                false, 0, 0, null, true, 30),
                MemberJdbcFindBlock(groupUid, personUid, null)) 
    }

    override fun insert(entity: PersonGroupMember): kotlin.Long {
        return _insertAdapterPersonGroupMember_.insertAndReturnId(entity)
    }
}
