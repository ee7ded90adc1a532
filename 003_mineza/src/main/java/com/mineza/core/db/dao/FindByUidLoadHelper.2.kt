/*
 * Fetches one ClazzWorkQuestion by uid from a given remote endpoint and mirrors it into the local
 * database. load requests the entity, stores any result through the sync helper inside a
 * transaction, then acknowledges receipt to the repo's own endpoint. A null result skips both
 * storing and acknowledgement.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWorkQuestion
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class ClazzWorkQuestionDao_RepoFindByUidLoadHelper(val repo: ClazzWorkQuestionDao_Repo,
                          private val uid: Long) {
    /**
     * Returns the fetched entity, or null when getOrNull yields nothing.
     */
    suspend fun load(endpointToTry: String): ClazzWorkQuestion? {
        val httpResult: ClazzWorkQuestion? = repo._httpClient.getOrNull<ClazzWorkQuestion>  {
            url {
                takeFrom(endpointToTry)
                // Appends to the endpoint's existing path, so any base path in endpointToTry is kept.
                encodedPath = "${encodedPath}${repo._dbPath}/ClazzWorkQuestionDao/findByUid"
            }
            // Sends the local database version, the client id header and the uid query parameter
            // with the request.
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("uid", uid)
        }
        // Storing runs before the ack, so an acknowledgement is posted only after the transaction
        // block has finished.
        repo._db.doorWithTransaction {
            if(httpResult != null)
                repo._syncHelper._replaceClazzWorkQuestion(listOf(httpResult))
        }
        if(httpResult != null)
            repo._httpClient.postEntityAck(listOf(httpResult).map {
                // Each ack pairs the entity's uid with its MCSN converted to Int.
                EntityAck(it.clazzWorkQuestionUid,
                    it.clazzWorkQuestionMCSN.toInt())
            }, repo._endpoint,
                "${repo._dbPath}/ClazzWorkQuestionDao/_ackClazzWorkQuestionReceived", repo._repo)
        return httpResult
    }
}
