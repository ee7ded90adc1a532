/*
 * Fetches one ClazzWorkQuestionResponse by uid from the given endpoint, writes it into the local
 * database through the repository's sync helper, then posts an acknowledgement for it. The
 * repository supplies the HTTP client, database path, client id and endpoint used throughout.
 * Returns the fetched entity, or null when the server has none.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

internal class FindByUidAsyncLoadHelper(val repo: ClazzWorkQuestionResponseDao_Repo, val uid: Long) {

    suspend operator fun invoke(endpointToTry: String): ClazzWorkQuestionResponse? {

        val _httpResult: com.mineza.lib.db.entities.ClazzWorkQuestionResponse? = repo._httpClient.get<io.ktor.client.statement.HttpStatement>{
            url {
                takeFrom(endpointToTry)
                // The DAO path is appended to the endpoint's existing path, so a base path in the
                // endpoint is kept.
                encodedPath = encodedPath + "${repo._dbPath}/ClazzWorkQuestionResponseDao/findByUidAsync"
                
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("uid", uid)
        } .execute() { response -> if(response.status == HttpStatusCode.NoContent) null else response.call.receive<com.mineza.lib.db.entities.ClazzWorkQuestionResponse?>() }
        if(_httpResult != null) {
               // The local replace runs before the acknowledgement is posted.
               repo._syncHelper._replaceClazzWorkQuestionResponse(listOf(_httpResult))
        }
        
        if(_httpResult != null) {
            // Each ack pairs the entity's uid with its MCSN converted to Int.
            val _ackList = _httpResult.let { listOf(it) }.map { EntityAck(it.clazzWorkQuestionResponseUid, it.clazzWorkQuestionResponseMCSN.toInt()) }
            //Post acknowledgement
            repo._httpClient.postEntityAck(_ackList, repo._endpoint, "${repo._dbPath}/ClazzWorkQuestionResponseDao/_ackClazzWorkQuestionResponseReceived", repo._repo)
            
         }
        return _httpResult
    }
}
