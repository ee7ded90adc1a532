/*
 * Fetches one School by code from a remote endpoint, saves any result locally in a transaction,
 * then acknowledges it to the server and returns it.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.School

import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

internal suspend fun SchoolDao_Repo.findBySchoolCodeLoadHelper(endpointToTry: String, code: String): School? {
    val httpResult: School? = _httpClient.getOrNull<School> {
        url {
            takeFrom(endpointToTry)
            // Appends the DAO route to the endpoint's existing path, so a base path in
            // endpointToTry is kept.
            encodedPath = "$encodedPath$_dbPath/SchoolDao/findBySchoolCode"
        }
        dbVersionHeader(_db)
        header("x-nid", this@findBySchoolCodeLoadHelper._clientId)
        parameter("code", code)
    }
    _db.doorWithTransaction {
        if(httpResult != null) {
            _syncHelper._replaceSchool(listOf(httpResult))
        }
    }
    // The acknowledgement is sent only after the local write, carrying the school's uid and its
    // change sequence number narrowed to Int.
    if(httpResult != null) {
        // Acknowledge the received entity to the server
        listOf(httpResult).map { EntityAck(it.schoolUid, it.schoolMasterChangeSeqNum.toInt()) }.also { entityAcks ->
            _httpClient.postEntityAck(entityAcks, _endpoint, "$_dbPath/SchoolDao/_ackSchoolReceived", _repo)
        }
    }
    // With a null result, nothing is saved or acknowledged.
    return httpResult
}
