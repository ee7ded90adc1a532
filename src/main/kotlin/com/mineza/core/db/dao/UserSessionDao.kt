/*
 * Declares session operations as abstract members: inserting, finding by person or uid, listing or
 * counting local sessions, and ending sessions with a status and reason.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.UserSession
import com.mineza.lib.db.entities.UserSessionAndPerson

/**
 * The UserSessionDao queries; UserSessionDao_JdbcKt runs them on JDBC.
 */
abstract class UserSessionDao {

    /**
     * Returns a Long, the value produced by the implementation's insert.
     */
    abstract suspend fun insertSession(session: UserSession): Long

    abstract suspend fun findSessionsByPerson(personUid: Long): List<UserSession>

    /**
     * Returns live data instead of a snapshot list.
     */
    abstract fun findAllLocalSessionsLive(): DoorLiveData<List<UserSessionAndPerson>>

    abstract suspend fun findAllLocalSessionsAsync(): List<UserSessionAndPerson>

    abstract suspend fun countAllLocalSessionsAsync(maxDateOfBirth: Long): Int

    abstract suspend fun endSession(sessionUid: Long, newStatus: Int, reason: Int)

    abstract fun findByUidLive(sessionUid: Long): DoorLiveData<UserSession?>

    /**
     * The exemptNodeId argument keeps sessions with that node id from being ended.
     */
    abstract suspend fun endOtherSessions(personUid: Long, exemptNodeId: Long, newStatus: Int, reason: Int)

}
