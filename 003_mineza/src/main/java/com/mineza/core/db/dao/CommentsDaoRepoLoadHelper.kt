/*
 * Fetches one Comments row by uid from a remote endpoint, saves it locally, then acknowledges
 * receipt. Invoke builds the request, replaces the local row inside a transaction, and posts an
 * ack only when a row came back.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.Comments
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.takeFrom

internal class CommentsDaoRepoFindByUidAsyncLoadHelper (private val repo: CommentsDao_Repo, private val uid: Long){

    suspend operator fun invoke(endpointToTry: String): Comments?{
        val _httpResult = repo._httpClient.getOrNull<Comments> {
            url {
                takeFrom(endpointToTry)
                encodedPath = "${encodedPath}${repo._dbPath}/CommentsDao/findByUidAsync"
            }
            dbVersionHeader(repo._db)
            header("x-nid", repo._clientId)
            parameter("uid", uid)

        }

        val _result = _httpResult

        // The transaction opens even when the result is null, but nothing is written then.
        repo._db.doorWithTransaction {
            if(_result != null) {
	      repo._syncHelper._replaceComments(listOf(_result))
            }
        }

        if(_result != null) {
            repo._httpClient.postEntityAck(listOf(_result).map {
                // Each ack pairs the row's uid with its MCSN converted to Int.
                EntityAck(it.commentsUid, it.commentsMCSN.toInt())
            }, repo._endpoint, "${repo._dbPath}/CommentsDao/_ackCommentsReceived", repo._repo)
        }
        // Returns the fetched row, or null when the call gave none.
        return _httpResult
    }
}
