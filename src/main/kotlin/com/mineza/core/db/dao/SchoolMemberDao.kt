/*
 * Declares the SchoolMember reads: a lookup by uid, the members matching a school, a person and a
 * role, and the active members of a school in a role joined to their Person. The joined list comes
 * either as a paging factory or as a plain list. An update that reports a count is also declared.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.SchoolMemberWithPerson

/**
 * The SchoolMemberDao queries, as SchoolMemberDao_DbSyncableReadOnlyWrapper passes them on;
 * SchoolMemberDao_JdbcKt implements them.
 */
abstract class SchoolMemberDao : BaseDao<SchoolMember> {

    abstract fun findByUidAsync(schoolMemberUid: Long): SchoolMember?

    abstract suspend fun updateAsync(entity: SchoolMember): Int

    abstract suspend fun findBySchoolAndPersonAndRole(schoolUid: Long, personUid: Long, role: Int, timeFilter: Long): List<SchoolMember>

    abstract fun findAllActiveMembersBySchoolAndRoleUid(schoolUid: Long, role: Int, sortOrder: Int, searchQuery: String, accountPersonUid: Long): DataSource.Factory<Int,SchoolMemberWithPerson>

    abstract suspend fun findAllTest(schoolUid: Long, role: Int, searchQuery: String): List<SchoolMemberWithPerson>

}
