/*
 * Declares the ClazzWorkDao queries a server route answers, each able to narrow its rows by the
 * calling client. Three of them (findWithMetricsByClazzUidLive,
 * findClazzWorkWithMetricsByClazzWorkUid, findStudentProgressByClazzWork) are plain functions.
 * ClazzWorkDao_Repo shows that ClazzWorkDao returns these three as DataSource factories, so here
 * they return a List page instead. The rest suspend. ClazzWorkDao_KtorHelperLocal is the
 * local-database form.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzMemberAndClazzWorkWithSubmission
import com.mineza.lib.db.entities.ClazzMemberWithClazzWorkProgress
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkWithMetrics
import com.mineza.lib.db.entities.ClazzWorkWithSubmission
import com.mineza.lib.db.entities.PersonWithClazzWorkAndSubmission

/**
 * The queries of [ClazzWorkDao] that its route serves, each with a trailing clientId (0: every
 * row; else only the rows that client has not acknowledged nor changed last), the paged ones with
 * offset and limit.
 */
interface ClazzWorkDao_KtorHelper {

    /**
     * Null when no row has the uid, or when the client filter drops it.
     */
    suspend fun findByUidAsync(clazzWorkUid: Long, clientId: Int): ClazzWork?

    suspend fun findAllTesting(clientId: Int): List<ClazzWork>

    suspend fun findWithSubmissionByUidAndPerson(uid: Long, personUid: Long, clientId: Int): ClazzWorkWithSubmission?

    fun findWithMetricsByClazzUidLive(clazzUid: Long, role: Int, today: Long, sortOrder: Int, searchText: String?, offset: Int, limit: Int, clientId: Int): List<ClazzWorkWithMetrics>

    /**
     * Takes no currentTime, unlike ClazzWorkDao's form of this query in ClazzWorkDao_Repo.
     */
    suspend fun findClazzWorkWithMetricsByClazzWorkUidAsync(clazzWorkUid: Long, clientId: Int): ClazzWorkWithMetrics?

    fun findClazzWorkWithMetricsByClazzWorkUid(clazzWorkUid: Long, offset: Int, limit: Int, clientId: Int): List<ClazzWorkWithMetrics>

    /**
     * Matches the ClazzWorkDao overload without currentTime, which gives
     * ClazzMemberWithClazzWorkProgress rows.
     */
    fun findStudentProgressByClazzWork(clazzWorkUid: Long, sortOrder: Int, searchText: String?, offset: Int, limit: Int, clientId: Int): List<ClazzMemberWithClazzWorkProgress>

    /**
     * Unpaged, without currentTime, and with class-member rows, where the repository's form gives
     * enrolment rows.
     */
    suspend fun findStudentProgressByClazzWorkTest(clazzWorkUid: Long, sortOrder: Int, searchText: String?, clientId: Int): List<ClazzMemberWithClazzWorkProgress>

    /**
     * Keyed by class member uid, while the enrolment form below is keyed by person uid.
     */
    suspend fun findClazzMemberWithAndSubmissionWithPerson(clazzWorkUid: Long, clazzMemberUid: Long, clientId: Int): ClazzMemberAndClazzWorkWithSubmission?

    suspend fun findClazzEnrolmentWithAndSubmissionWithPerson(clazzWorkUid: Long, personUid: Long, clientId: Int): PersonWithClazzWorkAndSubmission?
}

