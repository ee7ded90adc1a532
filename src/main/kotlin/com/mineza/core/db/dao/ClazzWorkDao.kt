/*
 * Declares the class-work queries of the database layer, on top of BaseDao's insert and update
 * methods, for ClazzWorkDao_JdbcKt to implement. Suspend members return one row or a list at once;
 * the others return paging factories that load a page at a time.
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
 * The ClazzWorkDao queries, as ClazzWorkDao_DbSyncableReadOnlyWrapper passes them on and 003's
 * load function of findStudentProgressByClazzWork calls them; ClazzWorkDao_JdbcKt implements them.
 */
abstract class ClazzWorkDao : BaseDao<ClazzWork> {

    /**
     * Nullable: the JDBC implementation returns null both for a missing uid and for an inactive
     * work.
     */
    abstract suspend fun findByUidAsync(clazzWorkUid: Long): ClazzWork?

    abstract suspend fun updateAsync(entity: ClazzWork): Int

    /**
     * uid picks the work and personUid the person whose submission is wanted; the work comes back
     * even when no submission exists.
     */
    abstract suspend fun findWithSubmissionByUidAndPerson(uid: Long, personUid: Long): ClazzWorkWithSubmission?

    abstract fun findWithMetricsByClazzUidLive(clazzUid: Long, role: Int, today: Long, sortOrder: Int, searchText: String?): DataSource.Factory<Int, ClazzWorkWithMetrics>

    /**
     * Gives the same counts as the factory form below, read once.
     */
    abstract suspend fun findClazzWorkWithMetricsByClazzWorkUidAsync(clazzWorkUid: Long, currentTime: Long): ClazzWorkWithMetrics?

    abstract fun findClazzWorkWithMetricsByClazzWorkUid(clazzWorkUid: Long, currentTime: Long): DataSource.Factory<Int, ClazzWorkWithMetrics>?

    abstract fun findStudentProgressByClazzWork(clazzWorkUid: Long, sortOrder: Int, searchText: String?, currentTime: Long): DataSource.Factory<Int, ClazzEnrolmentWithClazzWorkProgress>

    /**
     * Overloads by parameter list: the form without currentTime returns rows that also carry their
     * class member.
     */
    abstract fun findStudentProgressByClazzWork(clazzWorkUid: Long, sortOrder: Int, searchText: String?): DataSource.Factory<Int, ClazzMemberWithClazzWorkProgress>

    /**
     * Unpaged list form of the progress query, returning every matching row at once.
     */
    abstract suspend fun findStudentProgressByClazzWorkTest(clazzWorkUid: Long, sortOrder: Int, searchText: String?, currentTime: Long): List<ClazzEnrolmentWithClazzWorkProgress>

    /**
     * Null when the work is missing or inactive; personUid selects the person and that person's
     * submission.
     */
    abstract suspend fun findClazzEnrolmentWithAndSubmissionWithPerson(clazzWorkUid: Long, personUid: Long): PersonWithClazzWorkAndSubmission?

    abstract suspend fun findAllTesting(): List<ClazzWork>

}
