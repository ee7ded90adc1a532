/*
 * Fetches one ClazzLog by uid from a remote endpoint with an HTTP GET, saves any result locally,
 * then acknowledges receipt to the server. A 204 response gives null, so nothing is stored or
 * acknowledged. A non-null entity is written through the repo's sync helper inside a database
 * transaction before the ack is posted. The fetched value is returned in either case.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzLog
import io.ktor.client.call.receive
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

internal suspend fun loadHelper(repo: ClazzLogDao_Repo, endpointToTry: String, uid: Long): ClazzLog?{
        val _httpClient = repo._httpClient
        val _stmt = HttpRequestBuilder().apply {
            url {
                takeFrom(endpointToTry)
                // Appends the database path and DAO route to any path already in endpointToTry, so
                // a base URL such as host/api keeps its prefix.
                encodedPath = "${encodedPath}${repo._dbPath}/ClazzLogDao/findByUidLive"
            }
            method = HttpMethod.Get
            body = EmptyContent
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("uid", uid)
        }
        var seClazzLog: ClazzLog? = null
        // A 204 No Content response means there is no entity to return
        val _result: ClazzLog? = HttpStatement(_stmt, _httpClient).execute { response ->
            if(response.status == HttpStatusCode.NoContent) {
                null
            } else {
                response.receive<ClazzLog>()
            }
        }.also {
            seClazzLog = it
        }

        // The local write finishes before the ack below is sent.
        repo._db.doorWithTransaction {
            val seClazzLogVal = seClazzLog
            if(seClazzLogVal != null) {
                repo._syncHelper._replaceClazzLog(listOf(seClazzLogVal))
            }

        }
        if(seClazzLog != null) {
            val ackList = listOf(seClazzLog!!).map {
                val uid = it.clazzLogUid
                // Each ack pairs the entity uid with clazzLogMSQN as its revision.
                val rev = it.clazzLogMSQN.toInt()
                EntityAck(uid, rev)
            }
            // The ack goes to repo._endpoint, which need not be endpointToTry.
            _httpClient.postEntityAck(ackList, 
                repo._endpoint, "${repo._dbPath}/ClazzLogDao/_ackClazzLogReceived", repo._repo)
        }
        return _result
}
