/*
 * Declares only reads: the suspend methods return one nullable row or a list, while the others
 * return a DataSource.Factory or DoorLiveData that loads later. Every method is abstract, so a
 * subclass must implement each one, as the read-only wrapper does by delegating.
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
 * The ClazzEnrolmentDao queries; ClazzEnrolmentDao_JdbcKt runs them on JDBC.
 */
abstract class ClazzEnrolmentDao {

    /**
     * Returns null when the person has no matching enrolment in the class.
     */
    abstract suspend fun findByPersonUidAndClazzUidAsync(personUid: Long, clazzUid: Long): ClazzEnrolment?

    abstract fun findAllEnrolmentsByPersonAndClazzUid(personUid: Long, clazzUid: Long): DataSource.Factory<Int, ClazzEnrolmentWithLeavingReason>

    abstract suspend fun findEnrolmentWithLeavingReason(enrolmentUid: Long): ClazzEnrolmentWithLeavingReason?

    abstract fun findAllClazzesByPersonWithClazz(personUid: Long): DataSource.Factory<Int, ClazzEnrolmentWithClazzAndAttendance>

    abstract suspend fun findAllClazzesByPersonWithClazzAsListAsync(personUid: Long): List<ClazzEnrolmentWithClazz>

    /**
     * A roleFilter or personUidFilter of 0 turns that filter off.
     */
    abstract suspend fun getAllClazzEnrolledAtTimeAsync(clazzUid: Long, date: Long, roleFilter: Int, personUidFilter: Long): List<ClazzEnrolmentWithPerson>

    abstract suspend fun findByUid(uid: Long): ClazzEnrolment?

    abstract fun findByUidLive(uid: Long): DoorLiveData<ClazzEnrolment?>

    /**
     * searchText may be null; filter, sortOrder and currentTime choose which rows come back and in
     * what order.
     */
    abstract fun findByClazzUidAndRole(clazzUid: Long, roleId: Int, sortOrder: Int, searchText: String?, filter: Int, accountPersonUid: Long, currentTime: Long): DataSource.Factory<Int, PersonWithClazzEnrolmentDetails>

}
