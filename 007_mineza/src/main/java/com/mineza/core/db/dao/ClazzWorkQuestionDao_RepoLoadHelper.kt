/*
 * Loads one clazzWork's question rows for one person from a remote endpoint, saves the entities
 * embedded in each row into the local database, then posts receipt acknowledgements back. The
 * helper holds the repository that owns the HTTP client, database and sync helper, plus the two
 * uids sent as query parameters. Each call runs the fetch, store and acknowledge sequence once and
 * returns the fetched rows as received.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.doorWithTransaction
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionWithResponseRow
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.http.takeFrom

class ClazzWorkQuestionDao_RepoLoadHelper(
    private val outer: ClazzWorkQuestionDao_Repo,
    private val clazzWorkUid: Long,
    private val personUid: Long
) {
    /**
     * If the request throws, nothing is stored or acknowledged.
     */
    suspend operator fun invoke(endpointToTry: String): List<ClazzWorkQuestionAndOptionWithResponseRow> {
        //Fetches the rows from the endpoint, stores the contained entities and acknowledges their receipt.

        val _httpResult = outer._httpClient.get<List<ClazzWorkQuestionAndOptionWithResponseRow>>  {
            url {
                takeFrom(endpointToTry)
            }
            dbVersionHeader(outer._db)
            header("x-nid", outer._clientId)

            parameter("clazzWorkUid", clazzWorkUid)
            parameter("personUid", personUid)
        }

        // A row may carry any mix of the three entities, and null parts are dropped; a row holding
        // only a question adds one item here and none to the next two lists.
        val serEntities0 = _httpResult.mapNotNull { it.clazzWorkQuestion}
        val serEntities1 = _httpResult.mapNotNull { it.clazzWorkQuestionOption}
        val serEntities2 = _httpResult.mapNotNull { it.clazzWorkQuestionOptionResponse}

        // The three replaces run in one transaction, and this finishes before any acknowledgement
        // is posted.
        outer._db.doorWithTransaction { _ ->

            outer._syncHelper._replaceClazzWorkQuestion(serEntities0)
            outer._syncHelper._replaceClazzWorkQuestionOption(serEntities1)
            outer._syncHelper._replaceClazzWorkQuestionResponse(serEntities2)
        }

        // Each entity type is acknowledged only when its list is non-empty, using its uid and its
        // change sequence number converted with toInt().
        if(serEntities0.isNotEmpty())
            outer._httpClient.postEntityAck(serEntities0.map { EntityAck(it.clazzWorkQuestionUid, it.clazzWorkQuestionMCSN.toInt())}, outer._endpoint, "${outer._dbPath}/ClazzWorkQuestionDao/_ackClazzWorkQuestionReceived", outer._repo)

        if(serEntities1.isNotEmpty())
            outer._httpClient.postEntityAck(serEntities1.map { EntityAck(it.clazzWorkQuestionOptionUid, it.clazzWorkQuestionOptionMasterChangeSeqNum.toInt())}, outer._endpoint, "${outer._dbPath}/ClazzWorkQuestionDao/_ackClazzWorkQuestionOptionReceived", outer._repo)

        if(serEntities2.isNotEmpty())
            outer._httpClient.postEntityAck(serEntities2.map { EntityAck(it.clazzWorkQuestionResponseUid, it.clazzWorkQuestionResponseMCSN.toInt())}, outer._endpoint, "${outer._dbPath}/ClazzWorkQuestionDao/_ackClazzWorkQuestionResponseReceived", outer._repo)

        return _httpResult
    }
}
