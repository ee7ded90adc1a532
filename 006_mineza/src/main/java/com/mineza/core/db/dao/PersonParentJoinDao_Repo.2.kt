/*
 * Implements PersonParentJoinDao as a repository layer in which every query or write, except one,
 * passes its arguments unchanged to the local _dao and returns that result. The exception,
 * findByUidWithMinorAsyncFromWeb, skips _dao and fetches the record over HTTP from _endpoint
 * through _httpClient. That request carries headers built from _repo and the caller's _clientId.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.door.ext.getOrNull
import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.PersonParentJoinWithMinorPerson
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

/**
 * _dao does all the local work here, and _endpoint is the base URL that the one remote lookup is
 * built on.
 */
class PersonParentJoinDao_Repo(
        val _db: DoorDatabase,
        val _repo: DoorDatabaseRepository,
        val _dao: PersonParentJoinDao,
        val _httpClient: HttpClient,
        val _clientId: Long,
        val _endpoint: String
): PersonParentJoinDao() {

    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override suspend fun insertAsync(entity: PersonParentJoin): Long {
        return _dao.insertAsync(entity)
    }

    override suspend fun findByUidWithMinorAsync(uid: Long): PersonParentJoinWithMinorPerson? {
        return _dao.findByUidWithMinorAsync(uid)
    }

    /**
     * The result comes only from the server's response, so the local database is neither read nor
     * written by this lookup.
     */
    suspend override fun findByUidWithMinorAsyncFromWeb(uid: Long): PersonParentJoinWithMinorPerson? {
        val _result = _httpClient.getOrNull<PersonParentJoinWithMinorPerson?> {
            url {
                takeFrom(_endpoint)
                encodedPath += "PersonParentJoinDao/findByUidWithMinorAsyncFromWeb"
            }
            doorNodeAndVersionHeaders(_repo)
            header("x-nid", _clientId)
            // The uid travels as a query parameter, as in "?uid=42".
            parameter("uid", uid)
        }
        return _result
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

    override suspend fun updateAsync(personParentJoin: PersonParentJoin) {
        _dao.updateAsync(personParentJoin)
    }

    override suspend fun isMinorApproved(minorPersonUid: Long): Boolean {
        return _dao.isMinorApproved(minorPersonUid)
    }
}
