/*
 * Fetches the ClazzWorkQuestionResponse rows for one question uid and class member uid from a
 * given endpoint, saves them locally and acknowledges them to the server. Each call sends a GET
 * with the database version and client id headers, replaces the received rows in a local
 * transaction, then posts acks only when rows came back.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

open class FindByQuestionUidAndClazzMemberUidAsyncLoadHelper(val repo: ClazzWorkQuestionResponseDao_Repo, val uid: Long, val clazzMemberUid: Long): suspend (String) -> List<ClazzWorkQuestionResponse> {

    override suspend fun invoke(endpointToTry: String): List<ClazzWorkQuestionResponse> {
        return  repo._httpClient.get<List<ClazzWorkQuestionResponse>>() {
            url {
                takeFrom(endpointToTry)
                // The DAO path is appended to any path the endpoint already has.
                encodedPath += "${repo._dbPath}/ClazzWorkQuestionResponseDao/findByQuestionUidAndClazzMemberUidAsync"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("uid", uid)
            parameter("clazzMemberUid", clazzMemberUid)
        }.also{
            // Rows are saved before the ack is posted, so the server only hears of rows already
            // stored.
            repo._db.doorWithTransaction { _ ->
                repo._syncHelper._replaceClazzWorkQuestionResponse(it)
            }
            // Acknowledge the received entities back to the server
            if(it.isNotEmpty()){
                // Each ack pairs a row's uid with its MCSN narrowed to Int, which keeps only the
                // low 32 bits of the Long.
                val entityAcks = it.map {EntityAck(it.clazzWorkQuestionResponseUid, it.clazzWorkQuestionResponseMCSN.toInt())}
                repo._httpClient.postEntityAck(entityAcks, repo._endpoint,
                        "${repo._dbPath}/ClazzWorkQuestionResponseDao/_ackClazzWorkQuestionResponseReceived", repo._repo)
            }
        }
    }
}
