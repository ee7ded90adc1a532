/*
 * Loads one ClazzWorkQuestion by uid over HTTP from a given endpoint. When one arrives, it writes
 * the row locally through the DAO's sync helper and posts an acknowledgement back to the DAO's
 * endpoint. Both later steps depend on the fetched result, so the fetch must complete first.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import io.ktor.client.call.receive
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

/**
 * Fetches a ClazzWorkQuestion by uid from the given endpoint, stores it through the sync helper
 * and acknowledges its receipt to the server.
 */
internal class ClazzWorkQuestionLoadHelper(private val dao: ClazzWorkQuestionDao_Repo,
private val uid: Long){

suspend fun load(endpointToTry: String): com.mineza.lib.db.entities.ClazzWorkQuestion? {
val _stmt = io.ktor.client.statement.HttpStatement(HttpRequestBuilder().apply {
    url("http", "localhost", 0, "/")
    method= HttpMethod.Get
    body = EmptyContent
    // This replaces the placeholder URL above. endpointToTry is joined without a separator, so it
    // must end with a slash to form a valid path.
    url { takeFrom("${endpointToTry}ClazzWorkQuestionDao/findByUidAsync") }
    dbVersionHeader(dao._db)
    header("x-nid", dao._clientId)
    parameter("uid", uid)
}, dao._httpClient)

val _result: com.mineza.lib.db.entities.ClazzWorkQuestion? = _stmt.execute { _resp ->
    if(_resp.status != io.ktor.http.HttpStatusCode.NoContent){
        _resp.receive<com.mineza.lib.db.entities.ClazzWorkQuestion>()
    }else {
        null
    }
}


dao._db.takeIf { _result != null }?.let { repo ->
    dao._syncHelper._replaceClazzWorkQuestion(listOf(_result!!))

}

// Each acknowledgement carries the uid and clazzWorkQuestionMCSN narrowed to Int.
dao._httpClient.takeIf { _result != null }?.postEntityAck(listOf(_result!!).map { EntityAck(it.clazzWorkQuestionUid, it.clazzWorkQuestionMCSN.toInt()) }, dao._endpoint, "${dao._dbPath}/ClazzWorkQuestionDao/_ackClazzWorkQuestionReceived", dao._repo)

return _result
}
}
