/*
 * Fetches all Clazz rows from one endpoint, stores them locally and acknowledges them. A GET
 * request is built from the endpoint, the repo's database path, a database version header and the
 * client id. The decoded list goes to the sync helper's replace call, and only a non-empty list is
 * acknowledged back by uid and change sequence number.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Clazz

import io.ktor.client.call.receive
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

internal class ClazzDao_RepoFindAllLoadHelper(private val repo: ClazzDao_Repo) {

    
    suspend operator fun invoke(endpointToTry: String): List<Clazz> {
        val httpClient = repo._httpClient

        val _request = HttpRequestBuilder()
        _request.apply {
            url("http", "localhost", 0, "/")
            method = HttpMethod.Get
            body = EmptyContent
            
            url {
                takeFrom(endpointToTry)
                // The path is appended, so an endpoint path /api with _dbPath /db gives
                // /api/db/ClazzDao/findAll.
                encodedPath = encodedPath + repo._dbPath + "/ClazzDao/findAll"
            }

            dbVersionHeader(repo._db)

            repo._clientId.also {
                header("x-nid", it)
            }
        }

        // execute releases the response once it is read, also when decoding throws.
        val _httpResult: List<Clazz> = HttpStatement(_request, httpClient).execute { _response ->
            _response.receive<List<Clazz>>()
        }
        val seClazz = _httpResult
        // The rows are stored before the ack, so a throwing store stops the ack from being sent.
        repo._syncHelper._replaceClazz(seClazz)
        if(seClazz.isNotEmpty()) {
            // Each ack pairs clazzUid with the change sequence number narrowed by toInt.
            httpClient.postEntityAck(seClazz.map { EntityAck(it.clazzUid, it.clazzMasterChangeSeqNum.toInt()) },
                repo._endpoint, "${repo._dbPath}/ClazzDao/_ackClazzReceived", repo._repo)
        }
        return _httpResult
    }
    
}
