/*
 * Loads the child content entries of one parent from a remote endpoint and stores them locally.
 * invoke builds a RepositoryLoadHelper whose loadFn sends a GET with the database version header,
 * the client id header and the parentUid parameter. loadFn then replaces the matching local
 * entries inside a transaction, acknowledges what it received, and returns the list. doRequest
 * then runs that load.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntry
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import kotlin.coroutines.cancellation.CancellationException

internal class ContentEntryDaoRepoChildrenByParentUid(private val repo: ContentEntryDao_Repo, private val parentUid: Long) {
    
    suspend operator fun invoke() {
        try {
            val _loadHelper = RepositoryLoadHelper(
                repository = repo._repo,
                false,
                uri = "ContentEntryDao/getChildrenByParentUid",
                loadFn = { endpointToTry ->
                    val serverResponse:List<ContentEntry>  = repo._httpClient.get<List<ContentEntry>> {
                        url {
                            takeFrom(endpointToTry)
                            // The route is appended to the endpoint's existing path, so an
                            // endpoint path of /api becomes /api followed by the db path and the
                            // route.
                            encodedPath = "${encodedPath}${repo._dbPath}/ContentEntryDao/getChildrenByParentUid"
                        }
                        dbVersionHeader(repo._db)
                        header("x-nid", repo._clientId)
                        parameter("parentUid", parentUid)
                    }
                    
                    repo._db.doorWithTransaction { 
                        // The local write finishes before the acknowledgement below is posted, so
                        // entries are acknowledged only after they are stored.
                        repo._syncHelper._replaceContentEntry(serverResponse)
                    }
                    // Acknowledge the received entries to the server
                    if (serverResponse.isNotEmpty()) { 
                        repo._httpClient.postEntityAck(
                            serverResponse.map { EntityAck(it.contentEntryUid,it.contentEntryMasterChangeSeqNum.toInt()) },
                            repo._endpoint,
                            "${repo._dbPath}/ContentEntryDao/_ackContentEntryReceived",
                            repo._repo
                        )
                    }
                    serverResponse
                }
            )
            _loadHelper.doRequest()
        }catch(e: Exception) {
            // Rethrowing keeps coroutine cancellation reaching the caller instead of being
            // printed.
            if (e is CancellationException) throw e
            // Every exception other than cancellation ends here, so invoke returns normally even when the request fails.
            println("Caught doRequest exception: $e")
        }
    }
    
}
