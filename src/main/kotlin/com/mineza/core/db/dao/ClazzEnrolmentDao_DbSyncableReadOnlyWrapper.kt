/*
 * Implements every ClazzEnrolmentDao query by calling the same method on the DAO passed to the
 * constructor with the same arguments and returning its result unchanged. Results, nullability and
 * exceptions are therefore those of the wrapped DAO.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.ClazzEnrolment
import com.mineza.lib.db.entities.ClazzEnrolmentWithClazz
import com.mineza.lib.db.entities.ClazzEnrolmentWithClazzAndAttendance
import com.mineza.lib.db.entities.ClazzEnrolmentWithLeavingReason
import com.mineza.lib.db.entities.ClazzEnrolmentWithPerson
import com.mineza.lib.db.entities.PersonWithClazzEnrolmentDetails

/**
 * Wraps a ClazzEnrolmentDao: it has only reads, and each passes through to the wrapped DAO.
 */
class ClazzEnrolmentDao_DbSyncableReadOnlyWrapper(private val _dao: ClazzEnrolmentDao) : ClazzEnrolmentDao() {

    /**
     * Suspends in the caller's coroutine while the wrapped call runs; no dispatcher switch happens
     * here.
     */
    override suspend fun findByPersonUidAndClazzUidAsync(personUid: Long, clazzUid: Long): ClazzEnrolment? {
        return _dao.findByPersonUidAndClazzUidAsync(personUid, clazzUid)
    }

    /**
     * The returned factory is the wrapped DAO's own object, so paging and reloading behave as the
     * wrapped DAO defines them.
     */
    override fun findAllEnrolmentsByPersonAndClazzUid(personUid: Long, clazzUid: Long): DataSource.Factory<Int, ClazzEnrolmentWithLeavingReason> {
        return _dao.findAllEnrolmentsByPersonAndClazzUid(personUid, clazzUid)
    }

    override suspend fun findEnrolmentWithLeavingReason(enrolmentUid: Long): ClazzEnrolmentWithLeavingReason? {
        return _dao.findEnrolmentWithLeavingReason(enrolmentUid)
    }

    override fun findAllClazzesByPersonWithClazz(personUid: Long): DataSource.Factory<Int, ClazzEnrolmentWithClazzAndAttendance> {
        return _dao.findAllClazzesByPersonWithClazz(personUid)
    }

    override suspend fun findAllClazzesByPersonWithClazzAsListAsync(personUid: Long): List<ClazzEnrolmentWithClazz> {
        return _dao.findAllClazzesByPersonWithClazzAsListAsync(personUid)
    }

    /**
     * Arguments pass in their declared order; clazzUid and date are both Long, so swapping them
     * would compile and query the wrong class.
     */
    override suspend fun getAllClazzEnrolledAtTimeAsync(clazzUid: Long, date: Long, roleFilter: Int, personUidFilter: Long): List<ClazzEnrolmentWithPerson> {
        return _dao.getAllClazzEnrolledAtTimeAsync(clazzUid, date, roleFilter, personUidFilter)
    }

    override suspend fun findByUid(uid: Long): ClazzEnrolment? {
        return _dao.findByUid(uid)
    }

    /**
     * Returns the wrapped DAO's live data object itself, so observers see its updates directly.
     */
    override fun findByUidLive(uid: Long): DoorLiveData<ClazzEnrolment?> {
        return _dao.findByUidLive(uid)
    }

    /**
     * All seven arguments go through in order; several share a type, so reordering them would
     * compile but change the query.
     */
    override fun findByClazzUidAndRole(clazzUid: Long, roleId: Int, sortOrder: Int, searchText: String?, filter: Int, accountPersonUid: Long, currentTime: Long): DataSource.Factory<Int, PersonWithClazzEnrolmentDetails> {
        return _dao.findByClazzUidAndRole(clazzUid, roleId, sortOrder, searchText, filter, accountPersonUid, currentTime)
    }

}
