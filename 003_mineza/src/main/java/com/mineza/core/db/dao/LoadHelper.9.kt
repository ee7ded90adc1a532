/*
 * Runs one remote lookup of a language by code for LanguageDao_Repo against a caller-given
 * endpoint, sending the db version header, the x-nid client id and langCode as a query parameter.
 * A 204 response yields null. A received language is first written through the sync helper and
 * then acknowledged, always to dao._endpoint rather than the endpoint passed in.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Language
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

/**
 * Fetches a language by its code from the given endpoint, stores it through the sync helper
 * and acknowledges the received entity to the server.
 */
internal class FindByThreeCodeLoadHelper(private val dao: LanguageDao_Repo, private val langCode: String) {

    suspend operator fun invoke(endpoint: String): Language? {
        var endpointToTry = endpoint
        val httpClient = dao._httpClient
        val statement = HttpStatement(HttpRequestBuilder().also {
            it.url("http", "localhost", 0, "/")
            it.method = HttpMethod.Get
            it.body = EmptyContent
            it.url {
                takeFrom(endpointToTry)
                // Appends to whatever path the endpoint already has, so an endpoint path "/api/"
                // with _dbPath "db" gives "/api/db/LanguageDao/findByThreeCode".
                encodedPath = "$encodedPath${dao._dbPath}/LanguageDao/findByThreeCode"
            }
            it.dbVersionHeader(dao._db)
            it.header("x-nid", dao._clientId)
            it.parameter("langCode", langCode)
        }, httpClient)

        // An empty response means there is no matching language
        val httpResult = statement.execute<Language?> { response ->
            if (response.status == HttpStatusCode.NoContent) null else response.receive<Language>()
        }

        val seLanguage = httpResult
        if (seLanguage != null) {
            // This runs before the acknowledgement, so if the local write throws, no ack is
            // posted.
            dao._syncHelper._replaceLanguage(listOf(seLanguage))
        }

        if (seLanguage != null) {
            val ackList = listOf(seLanguage).map {
                // Each ack pairs the language uid with its master change sequence number.
                EntityAck(it.langUid, it.langMasterChangeSeqNum.toInt())
            }
            httpClient.postEntityAck(ackList, dao._endpoint,
                dao._dbPath + "/LanguageDao/_ackLanguageReceived", dao._repo)
        }

        // Returns the received language even after it has been stored and acknowledged, or null on
        // 204.
        return httpResult
    }
}
