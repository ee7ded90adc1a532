/*
 * Fetches the ClazzLog rows matching a clazzUid and excludeStatus from a remote endpoint, stores
 * them locally and acknowledges them. run() builds a RepositoryLoadHelper and gives it a loadFn
 * that issues the GET, writes the returned list inside a database transaction through the
 * repository's sync helper, then posts an acknowledgement before returning the list. The HTTP
 * client, endpoint, database path, client id and database all come from the shared repo.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ClazzLog
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom
import kotlin.coroutines.cancellation.CancellationException

/**
 * The clazzUid and excludeStatus given here are sent unchanged as query parameters on every
 * request.
 */
internal class FindByClazzUidAsFactoryLaunch(
    private val repo: ClazzLogDao_Repo,
    private val clazzUid: Long,
    private val excludeStatus: Int
) {
    public suspend fun run() {
        try {
            val loadHelper = RepositoryLoadHelper(
                repo._repo,
                false,
                uri = "ClazzLogDao/findByClazzUidAsFactory",
                loadFn = {endpoint ->
                    val _httpResult = repo._httpClient.get<List<ClazzLog>> {
                        url {
                            takeFrom(endpoint)
                            // This appends to any path already in the endpoint rather than
                            // replacing it.
                            encodedPath += "${repo._dbPath}/ClazzLogDao/findByClazzUidAsFactory"
                        }
                        dbVersionHeader(repo._db)
                        header("x-nid", repo._clientId)
                        parameter("clazzUid", clazzUid)
                        parameter("excludeStatus", excludeStatus)
                    }

                    val _seClazzLog = _httpResult
                    repo._db.doorWithTransaction {
                        // Storing happens before the acknowledgement, so if the write throws, no
                        // ack is posted for that batch.
                        repo._syncHelper._replaceClazzLog(_seClazzLog)
                    }

                    // Acknowledge the received entities back to the server
                    if(_seClazzLog.isNotEmpty()){
                        val _endpoint = repo._endpoint
                        val _dbPath = repo._dbPath
                        repo._httpClient.postEntityAck(
                            entityAcks = _seClazzLog.map { EntityAck(it.clazzLogUid, it.clazzLogMSQN.toInt()) },
                            endpoint = _endpoint,
                            path = "$_dbPath/ClazzLogDao/_ackClazzLogReceived",
                            repo = repo._repo
                        )
                    }

                    _httpResult
                }
            )
            loadHelper.doRequest()

        }catch(e: Exception) {
            // Cancellation is rethrown so coroutine cancellation still reaches the caller.
            if(e is CancellationException) throw e
            // Any Exception other than cancellation from the request, storage or ack is swallowed
            // here, so run() returns normally; the exception is only printed.
            println("Caught doRequest exception: $e")
        }

    }

}
