/*
 * Declares class-enrolment lookups run on behalf of a requesting client node, and every method
 * ends with that node's clientId so an implementation can answer per client. Lookups that page
 * their results take offset and limit and return one page as a plain List. The rest return a whole
 * list or a single nullable row, some blocking and some suspending.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzEnrolment
import com.mineza.lib.db.entities.ClazzEnrolmentWithClazz
import com.mineza.lib.db.entities.ClazzEnrolmentWithClazzAndAttendance
import com.mineza.lib.db.entities.ClazzEnrolmentWithLeavingReason
import com.mineza.lib.db.entities.ClazzEnrolmentWithPerson
import com.mineza.lib.db.entities.PersonWithClazzEnrolmentDetails

/**
 * The queries of ClazzEnrolmentDao that the server runs for a client node (`clientId`) on the
 * primary database ([ClazzEnrolmentDao_KtorHelperMaster]).
 */
interface ClazzEnrolmentDao_KtorHelper {

    /**
     * Returns null when no enrolment matches. The routes in this package answer such a null with
     * 204 No Content.
     */
    suspend fun findByPersonUidAndClazzUidAsync(personUid: Long, clazzUid: Long, clientId: Int): ClazzEnrolment?

    fun findAllEnrolmentsByPersonAndClazzUid(personUid: Long, clazzUid: Long, offset: Int, limit: Int, clientId: Int): List<ClazzEnrolmentWithLeavingReason>

    suspend fun findEnrolmentWithLeavingReason(enrolmentUid: Long, clientId: Int): ClazzEnrolmentWithLeavingReason?

    fun findAllClazzesByPersonWithClazz(personUid: Long, offset: Int, limit: Int, clientId: Int): List<ClazzEnrolmentWithClazzAndAttendance>

    /**
     * Unlike findAllClazzesByPersonWithClazz, this takes no offset or limit, so every match for
     * the person comes back in one list.
     */
    suspend fun findAllClazzesByPersonWithClazzAsListAsync(personUid: Long, clientId: Int): List<ClazzEnrolmentWithClazz>

    suspend fun getAllClazzEnrolledAtTimeAsync(clazzUid: Long, date: Long, roleFilter: Int, personUidFilter: Long, clientId: Int): List<ClazzEnrolmentWithPerson>

    /**
     * This lookup is suspending here, while findByUidLive below is blocking and returns a plain
     * nullable row rather than an observable.
     */
    suspend fun findByUid(uid: Long, clientId: Int): ClazzEnrolment?

    fun findByUidLive(uid: Long, clientId: Int): ClazzEnrolment?

    fun findByClazzUidAndRole(clazzUid: Long, roleId: Int, sortOrder: Int, searchText: String?, filter: Int, accountPersonUid: Long, currentTime: Long, offset: Int, limit: Int, clientId: Int): List<PersonWithClazzEnrolmentDetails>
}

/** [ClazzEnrolmentDao_KtorHelper] on the primary database. */
abstract class ClazzEnrolmentDao_KtorHelperMaster : ClazzEnrolmentDao_KtorHelper
