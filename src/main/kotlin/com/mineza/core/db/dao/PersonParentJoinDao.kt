package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.PersonParentJoinWithMinorPerson

/**
 * The PersonParentJoinDao queries; PersonParentJoinDao_JdbcKt runs them on JDBC.
 */
abstract class PersonParentJoinDao {

    abstract suspend fun insertAsync(entity: PersonParentJoin): Long

    abstract suspend fun findByUidWithMinorAsync(uid: Long): PersonParentJoinWithMinorPerson?

    abstract suspend fun findByMinorPersonUid(minorPersonUid: Long): List<PersonParentJoin>

    abstract suspend fun findByMinorPersonUidWhereParentNotEnrolledInClazz(minorPersonUid: Long, clazzUidFilter: Long): List<ParentEnrolmentRequired>

    abstract suspend fun isParentOf(userPersonUid: Long, minorPersonUid: Long): Boolean

    abstract suspend fun updateAsync(personParentJoin: PersonParentJoin)

    /** A parent who is not enrolled in a class that their minor is enrolled in. */
    class ParentEnrolmentRequired {

        var parentPersonUid: Long = 0L

        var clazzUid: Long = 0L
    }

}
