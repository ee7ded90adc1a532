/*
 * Fetches one question over HTTP, saves it and acknowledges it, all through the owner repo's
 * client, database, sync helper and settings. The GET goes to endpointToTry, but the
 * acknowledgement is posted to owner._endpoint. The local write happens first, and the
 * acknowledgement is sent only after that transaction has finished.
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
import io.ktor.client.request.url
import io.ktor.http.takeFrom

//Fetches a ClazzWorkQuestion by uid from the given endpoint, stores it locally and
//acknowledges its receipt to the server
internal class ClazzWorkQuestionDaoRepoLoadHelper(private val owner: ClazzWorkQuestionDao_Repo,
                                                val uid: Long) {

    suspend operator fun invoke(endpointToTry: String) : ClazzWorkQuestion?{
        val _httpResult = owner._httpClient.getOrNull<ClazzWorkQuestion> {
            url {
                takeFrom(endpointToTry)
                // Appends to any path endpointToTry already has, so a base path of /api with a
                // dbPath of /db becomes /api/db/ClazzWorkQuestionDao/findByUidAsync.
                encodedPath = "${encodedPath}${owner._dbPath}/ClazzWorkQuestionDao/findByUidAsync"
            }
            dbVersionHeader(owner._db)
            header("x-nid", owner._clientId)
            parameter("uid", uid)
        }

        // The transaction opens even when the fetch returned null, but in that case nothing is
        // written.
        owner._db.doorWithTransaction {
            if(_httpResult != null)
                owner._syncHelper._replaceClazzWorkQuestion(listOf(_httpResult))
        }

        if(_httpResult != null){
            // The acknowledgement pairs the uid with the change sequence number, narrowed from its
            // stored type with toInt().
            val _ackList = listOf(_httpResult).map { EntityAck(it.clazzWorkQuestionUid, it.clazzWorkQuestionMCSN.toInt()) }
            owner._httpClient.postEntityAck(_ackList, owner._endpoint,
                "${owner._dbPath}/ClazzWorkQuestionDao/_ackClazzWorkQuestionReceived", owner._repo)
        }

        // A null result means nothing was stored or acknowledged.
        return _httpResult
    }
}
