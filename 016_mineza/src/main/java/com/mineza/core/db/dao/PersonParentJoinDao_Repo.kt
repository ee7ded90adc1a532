/*
 * Wraps PersonParentJoinDao so that every overridden method except one passes its arguments
 * straight to the local `_dao` and returns that result. The exception,
 * findByUidWithMinorAsyncFromWeb, skips the local database and sends an HTTP GET through the Ktor
 * client to `_endpoint`, then decodes the reply.
 */
package com.mineza.core.db.dao

import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.doorNodeAndVersionHeaders
import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.PersonParentJoinWithMinorPerson

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

class PersonParentJoinDao_Repo(
    val `_db`: RoomDatabase,
    val `_repo`: DoorDatabaseRepository,
    val `_dao`: PersonParentJoinDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String,
) : PersonParentJoinDao() {
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        // Replication hooks pass through to the local DAO unchanged.
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    override suspend fun insertAsync(entity: PersonParentJoin) = _dao.insertAsync(entity)

    override suspend fun findByUidWithMinorAsync(uid: Long) =
        _dao.findByUidWithMinorAsync(uid)

    override suspend fun findByUidWithMinorAsyncFromWeb(uid: Long): PersonParentJoinWithMinorPerson? {
        return _httpClient.get {
            url {
                takeFrom(_endpoint)
                // The DAO and method names are appended to the endpoint's existing path with no
                // separator added. An endpoint path of "/api/" yields
                // "/api/PersonParentJoinDao/findByUidWithMinorAsyncFromWeb".
                encodedPath = "${encodedPath}PersonParentJoinDao/findByUidWithMinorAsyncFromWeb"
            }
            doorNodeAndVersionHeaders(_repo)
            // Sends this client's node id as "x-nid", next to the node and version headers taken
            // from the repository.
            header("x-nid",_clientId)
            parameter("uid", uid)
        }.let {
            // A 204 No Content reply means no matching record, so null is returned instead of
            // decoding an empty body.
            if(it.status == HttpStatusCode.NoContent)
                null
            else
                it.body<PersonParentJoinWithMinorPerson?>()
        }
    }

    override suspend fun findByMinorPersonUid(minorPersonUid: Long) =
        _dao.findByMinorPersonUid(minorPersonUid)

    override suspend fun findByMinorPersonUidWhereParentNotEnrolledInClazz(
        minorPersonUid: Long,
        clazzUidFilter: Long
    ) = _dao.findByMinorPersonUidWhereParentNotEnrolledInClazz(minorPersonUid,clazzUidFilter)

    override suspend fun isParentOf(userPersonUid: Long, minorPersonUid: Long) =
        _dao.isParentOf(userPersonUid, minorPersonUid)

    override suspend fun updateAsync(personParentJoin: PersonParentJoin) =
        _dao.updateAsync(personParentJoin)

    override suspend fun isMinorApproved(
        minorPersonUid: Long) = _dao.isMinorApproved(minorPersonUid)

}
