/*
 * Implements UserSessionDao by forwarding every overridden call, with its arguments unchanged, to
 * the inner _dao and returning that DAO's result. Session inserts, lookups, counts, live queries
 * and session-ending updates therefore all behave exactly as the wrapped DAO defines them. No call
 * order is imposed here beyond what the inner DAO itself requires.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.UserSession
import com.mineza.lib.db.entities.UserSessionAndPerson

import io.ktor.client.HttpClient

class UserSessionDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: UserSessionDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : UserSessionDao() {




    /**
     * Tracker updates, including the new-node variant below, go straight to the inner DAO with no
     * extra work here.
     */
    override suspend fun updateReplicationTrackers() {
        _dao.updateReplicationTrackers()
    }

    override suspend fun updateReplicationTrackersOnNewNode(newNodeId: Long)  {
        _dao.updateReplicationTrackersOnNewNode(newNodeId)
    }


    override suspend fun insertSession(session: UserSession): Long {
        val _result = _dao.insertSession(session)
        return _result
    }

    override suspend fun findSessionsByPerson(personUid: Long): List<UserSession> {
        val _result = _dao.findSessionsByPerson(personUid)
        return _result
    }

    /**
     * Hands back the inner DAO's DoorLiveData object itself rather than wrapping it, so observers
     * see exactly the updates that object emits.
     */
    override fun findAllLocalSessionsLive(): DoorLiveData<List<UserSessionAndPerson>> {
        val _result = _dao.findAllLocalSessionsLive()
        return _result
    }

    override suspend fun findAllLocalSessionsAsync(): List<UserSessionAndPerson> {
        val _result = _dao.findAllLocalSessionsAsync()
        return _result
    }

    /**
     * maxDateOfBirth is forwarded as given; whatever filtering it implies happens in the inner
     * DAO.
     */
    override suspend fun countAllLocalSessionsAsync(maxDateOfBirth: Long): Int {
        val _result = _dao.countAllLocalSessionsAsync(maxDateOfBirth)
        return _result
    }

    override suspend fun endSession(
        sessionUid: Long,
        newStatus: Int,
        reason: Int
    ) {
        _dao.endSession(sessionUid, newStatus, reason)
    }

    override fun findByUidLive(sessionUid: Long): DoorLiveData<UserSession?> {
        val _result = _dao.findByUidLive(sessionUid)
        return _result
    }

    /**
     * All five arguments pass through in the same order, so exemptNodeId and changeTime keep the
     * meaning the inner DAO gives them.
     */
    override suspend fun endOtherSessions(
        personUid: Long,
        exemptNodeId: Long,
        newStatus: Int,
        reason: Int,
        changeTime: Long
    ) {
        _dao.endOtherSessions(personUid, exemptNodeId, newStatus, reason, changeTime)
    }

    /**
     * An empty or duplicate-laden list reaches the inner DAO as is, since this method adds no
     * guard or deduplication; the group, class and school lookups below behave the same way.
     */
    override suspend fun findActiveNodeIdsByPersonUids(personUids: List<Long>): List<Long> {
        val _result = _dao.findActiveNodeIdsByPersonUids(personUids)
        return _result
    }

    override suspend fun findActiveNodesIdsByGroupUids(groupUids: List<Long>): List<Long> {
        val _result = _dao.findActiveNodesIdsByGroupUids(groupUids)
        return _result
    }

    override suspend fun findAllActiveNodeIdsWithClazzBasedPermission(clazzUids: List<Long>): List<Long> {
        val _result = _dao.findAllActiveNodeIdsWithClazzBasedPermission(clazzUids)
        return _result
    }

    override suspend fun findAllActiveNodeIdsWithSchoolBasedPermission(schoolUids: List<Long>): List<Long> {
        val _result = _dao.findAllActiveNodeIdsWithSchoolBasedPermission(schoolUids)
        return _result
    }
}
