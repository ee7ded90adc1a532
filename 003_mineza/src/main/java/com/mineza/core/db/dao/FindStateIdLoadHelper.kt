/*
 * Fetches state entities for one agent, activity, registration and since value from a chosen
 * endpoint, stores them locally through the DAO's sync helper, then acknowledges them to the DAO's
 * own endpoint; the client, paths and client id all come from the DAO.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.StateEntity

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class FindStateIdLoadHelper (private val dao:StateDao_Repo,
                             private val agentUid: Long,
                             private val activityId: String,
                             private val registration: String,
                             private val since: String){


    suspend operator fun invoke(endpointToTry: String): List<StateEntity> {

        val _httpResult = dao._httpClient.get<List<StateEntity>> {
            url {
                takeFrom(endpointToTry)
                // The DAO path and route are appended to any path the endpoint already carries
                // instead of replacing it.
                encodedPath = "${encodedPath}${dao._dbPath}/StateDao/findStateIdByAgentAndActivity"
            }
            dbVersionHeader(dao._db)
            header("x-nid", dao._clientId)
            parameter("agentUid", agentUid)
            parameter("activityId", activityId)
            parameter("registration", registration)
            parameter("since", since)
        }

        val _seStateEntity = _httpResult
        // Storing comes before the acknowledgement, so if it throws, no ack is sent.
        dao._syncHelper._replaceStateEntity(_seStateEntity)

        if(_seStateEntity.isNotEmpty()) {

            // Each change sequence number is narrowed to Int here.
            val _ackList = _seStateEntity.map { EntityAck(it.stateUid, it.stateMasterChangeSeqNum.toInt()) }
            dao._httpClient.postEntityAck(_ackList, dao._endpoint, "${dao._dbPath}/StateDao/_ackStateEntityReceived", dao._repo)
        }

        return _httpResult
    }

}
