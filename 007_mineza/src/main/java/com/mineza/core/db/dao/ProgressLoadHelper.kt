/*
 * Fetches one ContentEntryProgress for a content entry and person from a remote endpoint. It
 * writes that row into the local database through the repository's sync helper, then posts an
 * acknowledgement to the repository's endpoint. The repository supplies the HTTP client, the
 * database path, the client id and the endpoint used by both calls.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.ContentEntryProgress

import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

/**
 * Loads the progress for the given content entry and person from the given endpoint, stores
 * the result locally and acknowledges receipt of it.
 */
class ProgressLoadHelper(private val repo:ContentEntryProgressDao_Repo,
                        private val contentEntryUid: Long,
                        private val personUid: Long) {

    suspend operator fun invoke(endpointToTry: String): ContentEntryProgress? {
        val httpResult: ContentEntryProgress? = repo._httpClient.getOrNull<ContentEntryProgress> {
            url {
                takeFrom(endpointToTry)
                // The DAO path is appended to any path endpointToTry already has, so a base path
                // on the endpoint is kept.
                encodedPath = "${encodedPath}${repo._dbPath}/ContentEntryProgressDao/getProgressByContentAndPersonAsync"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("contentEntryUid", contentEntryUid)
            parameter("personUid", personUid)
        }

        //store the result if it exists
        val seResult = httpResult
        // The local write runs before the acknowledgement, so if storing throws, the ack is never
        // sent.
        if(seResult != null) {
            repo._syncHelper._replaceContentEntryProgress(listOf(seResult))
        }

        if(seResult != null) {
            //acknowledge receipt of the result
            repo._httpClient.postEntityAck(listOf(seResult)
                    .map { EntityAck(it.contentEntryProgressUid,
                            it.contentEntryProgressMasterChangeSeqNum.toInt()) },
                    repo._endpoint,
                    "${repo._dbPath}/ContentEntryProgressDao/_ackContentEntryProgressReceived",
                    repo._repo)
        }

        // Null when getOrNull yields nothing, in which case nothing was stored or acknowledged.
        return httpResult
    }

}
