/*
 * Fetches one ClazzWorkQuestion by uid from a remote endpoint, saves it locally and acknowledges
 * it. Invoking an instance sends a GET with the database version, client id and uid, then decodes
 * the body, or gets null on 204. A received row replaces the local copy through the sync helper
 * before the acknowledgement is posted.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWorkQuestion

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.takeFrom

class FindByUidLoadHelper (private val repo: ClazzWorkQuestionDao_Repo, private val uid: Long) {


    suspend operator fun invoke(endpointToTry: String) : ClazzWorkQuestion? {
        val _httpResult = repo._httpClient.get<HttpStatement> {
            url {
                takeFrom(endpointToTry)
                // Appends to the endpoint's own path, so "/api/" plus dbPath "db" gives
                // "/api/db/ClazzWorkQuestionDao/findByUidAsync".
                encodedPath = encodedPath + repo._dbPath + "/ClazzWorkQuestionDao/findByUidAsync"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("uid", uid)
        }.receiveOrNull()
        ?.also {
             repo._syncHelper._replaceClazzWorkQuestion(listOf(it))
        }

        // Only a received row is acknowledged. The ack goes to repo._endpoint rather than
        // endpointToTry.
        if(_httpResult != null) {
            repo._httpClient.postEntityAck(listOf(EntityAck(_httpResult.clazzWorkQuestionUid, _httpResult.clazzWorkQuestionMCSN.toInt())),
                    repo._endpoint, repo._dbPath + "/ClazzWorkQuestionDao/_ackClazzWorkQuestionReceived", repo._repo)
        }

        return _httpResult
    }

}
