/*
 * Fetches the StateContentEntity rows for one id from a remote endpoint, saves them locally, then
 * acknowledges receipt. The class is itself a suspend function that takes an endpoint string, and
 * it reads the HTTP client, database, db path, sync helper and client id from the outer repo. The
 * order is fetch, then replace the rows in a transaction, then acknowledge (only if any rows came
 * back), then return the fetched list.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.StateContentEntity
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

@Suppress("unused")
internal class FindAllStateContentWithStateUidLoadHelper(
    private val id: Long,
    private val outer: StateContentDao_Repo): suspend (String) -> List<StateContentEntity>{
    override suspend fun invoke(endpointToTry: String): List<StateContentEntity>  {
        
                val httpResult = outer._httpClient.get<List<StateContentEntity>>  {
            url {
                takeFrom(endpointToTry)
                // Appends to the endpoint's existing path, e.g. endpoint path "/base" with _dbPath
                // "/db" gives "/base/db/StateContentDao/findAllStateContentWithStateUid".
                encodedPath = "${encodedPath}${outer._dbPath}/StateContentDao/findAllStateContentWithStateUid"
            }
            dbVersionHeader(outer._db)
                    header("x-nid", outer._clientId)
                    parameter("id", id)
        }
                val _entList = httpResult
                // The rows are stored in one transaction before the acknowledgement is posted.
                outer._db.doorWithTransaction {
                    outer._syncHelper._replaceStateContentEntity(_entList)
                }
        
                // An empty response posts no acknowledgement.
                if(_entList.isNotEmpty())
                    outer._httpClient.postEntityAck(
                        _entList.map {
                            EntityAck(it.stateContentUid, it.stateContentMasterChangeSeqNum.toInt())
                        },
                        outer._endpoint,
                        "${outer._dbPath}/StateContentDao/_ackStateContentEntityReceived",
                        outer._repo)
                return httpResult
                
    }
}
