/*
 * Fetches the child content entries of one parent from a remote endpoint, writes them into the
 * local database, then acknowledges them to the server. Each loadHelper call performs these three
 * steps in that order and returns the fetched list.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntry

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

class ContentEntryDaoLoadHelper(private val repo: ContentEntryDao_Repo,
                                private val parentUid: Long) {

    suspend fun loadHelper(endpointToTry: String): List<ContentEntry> {
        val httpResult = repo._httpClient.get<List<ContentEntry>>() {
            url {
                takeFrom(endpointToTry)
                // Appends the DAO route to the path the endpoint already has, so an endpoint with
                // a path prefix keeps it.
                encodedPath = "${encodedPath}${repo._dbPath}/ContentEntryDao/getChildrenByParentAsync"
            }
            dbVersionHeader(repo._db)

            header("x-nid", repo._clientId)

            parameter("parentUid", parentUid)

        }

        val seContentEntry = httpResult

        repo._db.doorWithTransaction {
            repo._syncHelper._replaceContentEntry(seContentEntry)
        }

        // Acknowledge the received entries to the server
        if(!seContentEntry.isEmpty()) {
            val ackList = seContentEntry.map {
                // Each acknowledgement pairs an entry uid with its master change sequence number,
                // narrowed from Long to Int.
                EntityAck(it.contentEntryUid, it.contentEntryMasterChangeSeqNum.toInt())
            }
            repo._httpClient.postEntityAck(ackList, repo._endpoint, "${repo._dbPath}/ContentEntryDao/_ackContentEntryReceived", repo._repo)
        }


        // The list is returned as fetched; when it is empty, no acknowledgement is posted.
        return httpResult
    }
}
