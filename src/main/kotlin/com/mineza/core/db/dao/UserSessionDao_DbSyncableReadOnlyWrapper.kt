/*
 * Holds a single delegate. The five reads forward their arguments unchanged, and the three writes
 * throw before touching any database.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.UserSession
import com.mineza.lib.db.entities.UserSessionAndPerson

/**
 * Wraps a UserSessionDao so that reads pass through to the wrapped DAO, while single-entity writes
 * and updates by query throw an IllegalStateException.
 */
class UserSessionDao_DbSyncableReadOnlyWrapper(private val _dao: UserSessionDao) : UserSessionDao() {

    /**
     * Throws before any database access, so no key is ever returned.
     */
    override suspend fun insertSession(session: UserSession): Long {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Forwards personUid unchanged and returns the delegate's result.
     */
    override suspend fun findSessionsByPerson(personUid: Long): List<UserSession> {
        return _dao.findSessionsByPerson(personUid)
    }

    override fun findAllLocalSessionsLive(): DoorLiveData<List<UserSessionAndPerson>> {
        return _dao.findAllLocalSessionsLive()
    }

    override suspend fun findAllLocalSessionsAsync(): List<UserSessionAndPerson> {
        return _dao.findAllLocalSessionsAsync()
    }

    override suspend fun countAllLocalSessionsAsync(maxDateOfBirth: Long): Int {
        return _dao.countAllLocalSessionsAsync(maxDateOfBirth)
    }

    /**
     * Rejected like every other write in this wrapper, whatever the status or reason.
     */
    override suspend fun endSession(sessionUid: Long, newStatus: Int, reason: Int) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

    /**
     * Returns the delegate's live data as it is.
     */
    override fun findByUidLive(sessionUid: Long): DoorLiveData<UserSession?> {
        return _dao.findByUidLive(sessionUid)
    }

    /**
     * Throws for every argument, including exemptNodeId.
     */
    override suspend fun endOtherSessions(personUid: Long, exemptNodeId: Long, newStatus: Int, reason: Int) {
        throw IllegalStateException("Cannot use DB to modify syncable entity")
    }

}
