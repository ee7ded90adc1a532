/*
 * Wraps another SchoolMemberDao so that reads pass straight through to it. The single-entity
 * writes insert, insertAsync, update and updateAsync throw IllegalStateException. The list writes
 * insertList and updateList still delegate to the wrapped DAO, as every query does. The wrapper
 * keeps no state of its own besides that DAO.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.SchoolMemberWithPerson

/**
 * _dao receives every call that does not throw; the wrapper adds no caching or filtering of its
 * own.
 */
class SchoolMemberDao_DbSyncableReadOnlyWrapper(private val _dao: SchoolMemberDao): SchoolMemberDao() {

        override fun findByUidAsync(schoolMemberUid: Long): SchoolMember? {
            return _dao.findByUidAsync(schoolMemberUid)
        }

        override suspend fun updateAsync(entity: SchoolMember): Int {
            // It throws rather than returning a row count of zero, so a caller cannot mistake a
            // refused write for an update that found no rows.
            throw IllegalStateException("Cannot use DB to modify syncable entity")
        }

        override suspend fun findBySchoolAndPersonAndRole(schoolUid: Long, personUid: Long, role: Int, timeFilter: Long): List<SchoolMember> {
            return _dao.findBySchoolAndPersonAndRole(schoolUid, personUid, role, timeFilter)
        }

        /**
         * The paging factory comes from the wrapped DAO as it is, so paging and invalidation work
         * exactly as that DAO defines them.
         */
        override fun findAllActiveMembersBySchoolAndRoleUid(schoolUid: Long, role: Int, sortOrder: Int, searchQuery: String, accountPersonUid: Long): DataSource.Factory<Int, com.mineza.lib.db.entities.SchoolMemberWithPerson> {
            return _dao.findAllActiveMembersBySchoolAndRoleUid(schoolUid, role, sortOrder, searchQuery, accountPersonUid)
        }

        override suspend fun findAllTest(schoolUid: Long, role: Int, searchQuery: String): List<com.mineza.lib.db.entities.SchoolMemberWithPerson> {
            return _dao.findAllTest(schoolUid, role, searchQuery)
        }

        override fun insert(entity: SchoolMember) : Long {
            throw IllegalStateException("Cannot use DB to modify syncable entity")
        }

        override suspend fun insertAsync(entity: SchoolMember) : Long {
            throw IllegalStateException("Cannot use DB to modify syncable entity")
        }

        override fun insertList(entityList: List<SchoolMember>) {
            // Unlike insert and insertAsync, bulk inserts are passed through, so entity lists
            // still reach the database through this wrapper.
            _dao.insertList(entityList)
        }

        override fun updateList(entityList: List<SchoolMember>) {
            _dao.updateList(entityList)
        }

        /**
         * This is refused like the other single-entity writes, while updateList above is passed
         * through.
         */
        override fun update(entity: SchoolMember) {
            throw IllegalStateException("Cannot use DB to modify syncable entity")
        }

    }
