/*
 * Fetches one PersonGroup by uid from a caller-chosen endpoint, saves it locally, then
 * acknowledges receipt to the server. A 204 response yields null and skips saving and
 * acknowledging.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.PersonGroup
import io.ktor.client.call.typeInfo
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

internal class PersonGroupDaoRepoLoadHelper(private val repo: PersonGroupDao_Repo, private val uid: Long) {

    suspend operator fun invoke(endpointToTry: String): PersonGroup? {
        val _client = repo._httpClient
        val _httpResult: PersonGroup? = _client.get<HttpStatement>{
            url {
                takeFrom(endpointToTry)
                // The DAO path is appended to any path already in the endpoint, so "/base" becomes
                // "/base" + _dbPath + "/PersonGroupDao/findByUidAsync".
                encodedPath = "${encodedPath}${repo._dbPath}/PersonGroupDao/findByUidAsync"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("uid", uid)
        }.execute {  _response ->
            val _result: PersonGroup? = if(_response.status == HttpStatusCode.NoContent) null else _response.call.receive(typeInfo<PersonGroup>()) as PersonGroup?
            _result

        }
        if(_httpResult != null) {
            val _replacePersonGroupArg = _httpResult
            // The replace runs inside a database transaction.
            repo._db.doorWithTransaction {
                repo._syncHelper._replacePersonGroup(listOf(_replacePersonGroupArg))
            }
            // Each ack pairs groupUid with groupMasterCsn narrowed by toInt, so values beyond Int
            // range wrap.
            val _replacePersonGroupAcks = listOf(_replacePersonGroupArg).map { EntityAck(it.groupUid, it.groupMasterCsn.toInt()) }
            // Acks go to repo._endpoint, which may differ from endpointToTry.
            _client.postEntityAck(_replacePersonGroupAcks,
                repo._endpoint, "${repo._dbPath}/PersonGroupDao/_ackPersonGroupReceived", repo._repo)
        }

        // Returns the fetched entity, or null on 204.
        return _httpResult
    }
}
