/*
 * Declares the calls the program uses to read and change class memberships, the ClazzMember rows.
 * ClazzMemberDao_JdbcKt below implements every one of them over JDBC. Results come back as a
 * single row or null, as plain lists, or as paged DataSource.Factory sources joined to Clazz or
 * Person. The update calls that return Int give the number of rows changed.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzMemberWithClazz
import com.mineza.lib.db.entities.ClazzMemberWithPerson

/**
 * The ClazzMemberDao queries, as ClazzMemberDao_DbSyncableReadOnlyWrapper passes them on;
 * ClazzMemberDao_JdbcKt implements them.
 */
abstract class ClazzMemberDao : BaseDao<ClazzMember> {

    abstract fun insertListAsync(entityList: List<ClazzMember>)

    abstract suspend fun findByPersonUidAndClazzUidAsync(personUid: Long, clazzUid: Long): ClazzMember?

    abstract suspend fun updateDateLeftByUid(clazzMemberUid: Long, endDate: Long)

    abstract suspend fun updateAsync(entity: ClazzMember): Int

    abstract fun findAllClazzesByPersonWithClazz(personUid: Long, date: Long): DataSource.Factory<Int,ClazzMemberWithClazz>

    abstract suspend fun findAllClazzesByPersonWithClazzAsListAsync(personUid: Long, date: Long): List<ClazzMemberWithClazz>

    abstract suspend fun getAllClazzMembersAtTimeAsync(clazzUid: Long, date: Long, roleFilter: Int): List<ClazzMemberWithPerson>

    abstract suspend fun findByUid(uid: Long): ClazzMember?

    abstract fun findByClazzUidAndRole(clazzUid: Long, roleId: Int, sortOrder: Int, searchText: String?): DataSource.Factory<Int,ClazzMemberWithPerson>

    /**
     * enrolled is an Int flag. The JDBC implementation binds any nonzero value as true and 0 as
     * false.
     */
    abstract fun updateClazzMemberActiveForPersonAndClazz(personUid: Long, clazzUid: Long, enrolled: Int): Int

    abstract fun updateClazzMemberActiveForClazzMember(clazzMemberUid: Long, enrolled: Int): Int

}
