/*
 * Wraps another ClazzWorkDao and forwards every query to it unchanged. The single-entity insert,
 * insertAsync, update and updateAsync throw IllegalStateException instead of writing. insertList
 * and updateList are still forwarded, so list writes reach the wrapped DAO while single writes
 * never do.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.ClazzEnrolmentWithClazzWorkProgress
import com.mineza.lib.db.entities.ClazzMemberWithClazzWorkProgress
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkWithMetrics
import com.mineza.lib.db.entities.ClazzWorkWithSubmission
import com.mineza.lib.db.entities.PersonWithClazzWorkAndSubmission

/**
 * The wrapped DAO is the only state; this class keeps no data of its own and adds no caching or
 * filtering.
 */
class ClazzWorkDao_DbSyncableReadOnlyWrapper(private val _dao: ClazzWorkDao) : ClazzWorkDao() {
    override suspend fun findByUidAsync(clazzWorkUid: Long): ClazzWork? {
        return _dao.findByUidAsync(clazzWorkUid)
    }

    override suspend fun updateAsync(entity: ClazzWork): Int {
        // Throws before touching _dao, so the wrapped DAO sees no call and the caller gets no row
        // count.
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun findWithSubmissionByUidAndPerson(uid: Long, personUid: Long): ClazzWorkWithSubmission? = _dao.findWithSubmissionByUidAndPerson(uid, personUid)

    /**
     * The paging factory comes straight from the wrapped DAO, so paging behaviour is whatever that
     * DAO's factory provides.
     */
    override fun findWithMetricsByClazzUidLive(clazzUid: Long, role: Int, today: Long, sortOrder: Int, searchText: String?): DataSource.Factory<Int, ClazzWorkWithMetrics> {
        return _dao.findWithMetricsByClazzUidLive(clazzUid, role, today, sortOrder, searchText)
    }

    override suspend fun findClazzWorkWithMetricsByClazzWorkUidAsync(clazzWorkUid: Long, currentTime: Long): ClazzWorkWithMetrics? {
        return _dao.findClazzWorkWithMetricsByClazzWorkUidAsync(clazzWorkUid, currentTime)
    }

    override fun findClazzWorkWithMetricsByClazzWorkUid(clazzWorkUid: Long, currentTime: Long): DataSource.Factory<Int, ClazzWorkWithMetrics>? {
        return _dao.findClazzWorkWithMetricsByClazzWorkUid(clazzWorkUid, currentTime)
    }

    /**
     * This overload takes currentTime and yields ClazzEnrolmentWithClazzWorkProgress rows. The
     * overload below omits currentTime and yields ClazzMemberWithClazzWorkProgress rows, and each
     * forwards to its matching overload.
     */
    override fun findStudentProgressByClazzWork(clazzWorkUid: Long, sortOrder: Int, searchText: String?, currentTime: Long): DataSource.Factory<Int, ClazzEnrolmentWithClazzWorkProgress> {
        return _dao.findStudentProgressByClazzWork(clazzWorkUid, sortOrder, searchText, currentTime)
    }

    override fun findStudentProgressByClazzWork(clazzWorkUid: Long, sortOrder: Int, searchText: String?): DataSource.Factory<Int, ClazzMemberWithClazzWorkProgress> {
        return _dao.findStudentProgressByClazzWork(clazzWorkUid, sortOrder, searchText)
    }

    /**
     * Takes the same arguments as the paged currentTime overload, but suspends and returns the
     * whole list at once.
     */
    override suspend fun findStudentProgressByClazzWorkTest(clazzWorkUid: Long, sortOrder: Int, searchText: String?, currentTime: Long): List<ClazzEnrolmentWithClazzWorkProgress> {
        return _dao.findStudentProgressByClazzWorkTest(clazzWorkUid, sortOrder, searchText, currentTime)
    }

    override suspend fun findClazzEnrolmentWithAndSubmissionWithPerson(clazzWorkUid: Long, personUid: Long): PersonWithClazzWorkAndSubmission? {
        return _dao.findClazzEnrolmentWithAndSubmissionWithPerson(clazzWorkUid, personUid)
    }

    override suspend fun findAllTesting(): List<ClazzWork> {
        return _dao.findAllTesting()
    }

    /**
     * Like update and the async variants, this throws on every call, whatever the entity.
     */
    override fun insert(entity: ClazzWork): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    override suspend fun insertAsync(entity: ClazzWork): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Unlike insert, the list form is forwarded, so empty lists and duplicates are handled however
     * the wrapped DAO handles them.
     */
    override fun insertList(entityList: List<ClazzWork>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<ClazzWork>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: ClazzWork) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }
}
