/*
 * Fetches one Clazz by uid from a remote endpoint with an HTTP GET, saves any returned row locally
 * through the sync helper, then posts an acknowledgement carrying the row's uid and change
 * sequence number. A 204 No Content response makes the function return null, and then nothing is
 * saved or acknowledged.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Clazz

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

//find by uid async
internal suspend fun ClazzDao_Repo.findByUidAsyncLoadHelper(uid: Long, endpointToTry: String):
        Clazz? {
    val _httpClient = this._httpClient
    val _httpStmt = HttpStatement(
            HttpRequestBuilder().also {
                // takeFrom below overwrites this URL with endpointToTry and keeps its path,
                // appending _dbPath and the route; e.g. path /api with _dbPath /db gives
                // /api/db/ClazzDao/findByUidAsync.
                it.url("http", "localhost", 0, "/")
                it.method = HttpMethod.Get
                it.body = EmptyContent
                it.url {
                    takeFrom(endpointToTry).encodedPath =
                            "${encodedPath}${_dbPath}/ClazzDao/findByUidAsync"
                }
                it.dbVersionHeader(this._db)
                it.header("x-nid", this._clientId)
                it.parameter("uid", uid)
            }, _httpClient)
    
    val _result = _httpStmt.execute { response ->
        if(response.status == HttpStatusCode.NoContent) null else response.receive<Clazz>()
    }
    
    val _result2 = _result
    
    if(_result2 != null) {
        // The local replace runs before the ack, so the row is stored before the server is told it
        // arrived.
        this._syncHelper._replaceClazz(listOf(_result2))
    }
    
    if(_result2 != null) {
        _result2.let {
            // The ack is sent to _endpoint, not endpointToTry, and the change sequence number is
            // narrowed to Int.
            this._httpClient.postEntityAck(listOf(EntityAck(it.clazzUid,
                    it.clazzMasterChangeSeqNum.toInt())), this._endpoint,
                    "${this._dbPath}/ClazzDao/_ackClazzReceived", this._repo)
        }
    }
    
    return _result2 
    
}
