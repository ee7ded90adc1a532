/*
 * Forwards the four PersonParentJoinDao lookups to _dao unchanged and rejects insertAsync and
 * updateAsync, so code handed this wrapper can read parent and minor joins but cannot change them
 * through it.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.PersonParentJoinWithMinorPerson

/**
 * Wraps a PersonParentJoinDao so that reads pass through to the wrapped DAO, while single-entity
 * writes throw an IllegalStateException.
 */
class PersonParentJoinDao_DbSyncableReadOnlyWrapper(private val _dao: PersonParentJoinDao) : PersonParentJoinDao() {

    /**
     * Throws before _dao is touched, so no row is written and no id is returned.
     */
    override suspend fun insertAsync(entity: PersonParentJoin): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Whatever the wrapped DAO yields, null or a row, comes back as it is; this class adds no
     * filtering of its own.
     */
    override suspend fun findByUidWithMinorAsync(uid: Long): PersonParentJoinWithMinorPerson? {
        return _dao.findByUidWithMinorAsync(uid)
    }

    override suspend fun findByMinorPersonUid(minorPersonUid: Long): List<PersonParentJoin> {
        return _dao.findByMinorPersonUid(minorPersonUid)
    }

    override suspend fun findByMinorPersonUidWhereParentNotEnrolledInClazz(minorPersonUid: Long, clazzUidFilter: Long): List<PersonParentJoinDao.ParentEnrolmentRequired> {
        return _dao.findByMinorPersonUidWhereParentNotEnrolledInClazz(minorPersonUid, clazzUidFilter)
    }

    override suspend fun isParentOf(userPersonUid: Long, minorPersonUid: Long): Boolean {
        return _dao.isParentOf(userPersonUid, minorPersonUid)
    }

    /**
     * Like insertAsync, this throws without calling _dao.
     */
    override suspend fun updateAsync(personParentJoin: PersonParentJoin) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
