/*
 * Fetches one ClazzWorkSubmission by uid from a remote endpoint, stores any returned entity
 * locally through the sync helper, then acknowledges receipt back to the server.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzWorkSubmission
import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom

internal suspend fun ClazzWorkSubmissionDao_Repo.loadHelper(_endpointToTry: String, clazzWorkSubmissionUid: Long): ClazzWorkSubmission?{
    val _httpResult = _httpClient.get<HttpStatement> {
        url {
            takeFrom(_endpointToTry)
            // The DAO route is appended to whatever path the endpoint already has, so an endpoint
            // with a base path keeps it.
            encodedPath = "${encodedPath}$_dbPath/ClazzWorkSubmissionDao/findByUidAsync"
        }

        dbVersionHeader(_db)
        header("x-nid", _clientId)
        parameter("clazzWorkSubmissionUid", clazzWorkSubmissionUid)
    }.execute {
        // A 204 No Content response means there is no matching entity
        if(it.status == HttpStatusCode.NoContent)
            null
        else
            it.receive<ClazzWorkSubmission?>()
    }

    if(_httpResult != null)
        // Local data is replaced only when the server returned an entity; a 204 leaves it
        // untouched.
        this._syncHelper._replaceClazzWorkSubmission(listOf(_httpResult))

    if(_httpResult != null)
        // The ack pairs the uid with the MCSN converted to Int and is posted to _endpoint, not
        // _endpointToTry.
        _httpClient.postEntityAck(listOf(_httpResult).map { EntityAck(it.clazzWorkSubmissionUid, it.clazzWorkSubmissionMCSN.toInt()) }, _endpoint, "$_dbPath/ClazzWorkSubmissionDao/_ackClazzWorkSubmissionReceived", _repo)
    return _httpResult
}
