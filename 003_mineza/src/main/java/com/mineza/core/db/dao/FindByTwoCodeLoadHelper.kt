/*
 * Fetches one Language by langCode from the given endpoint, stores it through the repository's
 * sync helper, then posts an acknowledgement back. The HTTP client, database path and client id
 * all come from the shared repository; a 204 reply returns null and skips storing and
 * acknowledging.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Language

import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

internal class FindByTwoCodeLoadHelper(
    private val repo: LanguageDao_Repo,
    private val langCode: String
) {

    public suspend fun load(endpointToTry: String): Language? {
        val _resultVal = repo._httpClient.get<HttpStatement>( path = "/") {
            url {
                takeFrom(endpointToTry).apply {
                    // Appends the DAO route to any path the endpoint already has, so "/api"
                    // becomes "/api" plus dbPath plus "/LanguageDao/findByTwoCode".
                    encodedPath = "$encodedPath${repo._dbPath}/LanguageDao/findByTwoCode"
                }
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("langCode", langCode)
        }.execute {
            if(it.status == HttpStatusCode.NoContent){
                null
            }else {
                it.receive<Language>()
            }
        }
        if(_resultVal != null) {
            // The local write happens before the acknowledgement is posted.
            repo._syncHelper._replaceLanguage(listOf(_resultVal))
        }
        if(_resultVal != null){
            repo._httpClient.postEntityAck(listOf(_resultVal).map {
                // Pairs langUid with the master change sequence number, narrowed to Int.
                EntityAck(it.langUid,
                    it.langMasterChangeSeqNum.toInt()
                )
            }, repo._endpoint,
            "${repo._dbPath}/LanguageDao/_ackLanguageReceived",
            repo._repo)
        }
        return _resultVal
    }
}
