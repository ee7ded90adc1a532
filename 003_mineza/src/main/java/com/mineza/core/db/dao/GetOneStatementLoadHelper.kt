/*
 * Fetches a single StatementEntity from a remote endpoint, stores it locally and then acknowledges
 * receipt. The helper builds a GET request from the owning StatementDao_Repo's path, database
 * version and client id. It replaces the local row inside a transaction, then posts an
 * acknowledgement carrying the entity's uid and master change sequence number.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.door.ext.receiveOrNull
import com.mineza.lib.db.entities.StatementEntity

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

internal class GetOneStatementLoadHelper(private val outer: StatementDao_Repo) {

    suspend operator fun invoke(endpointToTry: String): StatementEntity? {
        val _requestBuilder = HttpRequestBuilder().apply {
            // This base URL is replaced by takeFrom below, and the DAO path is then appended to
            // the endpoint's path.
            url("http", "localhost", 0, "/")
            method = HttpMethod.Get
            body = EmptyContent
            url {
                takeFrom(endpointToTry)
                encodedPath += "${outer._dbPath}/StatementDao/getOneStatement"
            }

            dbVersionHeader(outer._db)
            this.header("x-nid", outer._clientId)
        }
        val _httpResult: StatementEntity? = HttpStatement(_requestBuilder, outer._httpClient)
            .receiveOrNull<StatementEntity>()

        val _seStatementEntity: StatementEntity? = _httpResult
        // A null result still opens a transaction, but it writes nothing.
        outer._db.doorWithTransaction {
            if (_seStatementEntity != null) {
                outer._syncHelper._replaceStatementEntity(listOf(_seStatementEntity))
            }
        }

        if(_seStatementEntity != null) {
            val _ackList = listOf(_seStatementEntity).map {
                EntityAck(it.statementUid, it.statementMasterChangeSeqNum.toInt())
            }
            // The acknowledgement goes to outer._endpoint, not to endpointToTry.
            outer._httpClient.postEntityAck(_ackList, outer._endpoint, "${outer._dbPath}/StatementDao/_ackStatementEntityReceived", outer._repo)
        }

        // Returns the fetched entity, or null when the response gave none; in that case nothing is
        // stored or acknowledged.
        return _httpResult
    }
}
