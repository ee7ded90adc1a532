/*
 * Fetches one page of messages between the account person and another person with an HTTP GET to
 * the remote repository. The repo URL and headers are applied first. Then come
 * cache-control/no-store and both person uids, each passed through the config's json() object with
 * a Long serializer, and finally the paging parameters. The response is applied to the local
 * database, and the Boolean result is then derived from it.
 */
package com.mineza.core.db.dao

import io.ktor.client.request.get

@Suppress("CAST_NEVER_SUCCEEDS", "DEPRECATION", "FunctionName")
internal class MessagesFromOtherUserPagingSourceLambda(private val repo: MessageDao_Repo, private val accountPersonUid: Long, private val otherPersonUid: Long) {


    suspend operator fun invoke(pagingParams: b.e.bD<Int>): Boolean {
        // Captured before the try so the failure message can include the database.
        val _db = repo.db()
		val _repoPath = "MessageDao/messagesFromOtherUserAsPagingSource"
        
        try {
			val _client = repo.httpClient()
			val _resp = _client.get {
				com.mineza.persistence.http.RepoRequestExt.setRepoUrl(this, repo.db().config(), _repoPath)
				com.mineza.persistence.http.RepoRequestExt.applyRepoHeaders(this, repo.db())
				b.c.a.c.a(this as io.ktor.b.D, "cache-control", "no-store")
			
				b.c.a.c.a(this, "accountPersonUid", _db.config().json().a(kotlinx.d.a.a.a(Long.Companion), accountPersonUid))
				b.c.a.c.a(this, "otherPersonUid", _db.config().json().a(kotlinx.d.a.a.a(Long.Companion), otherPersonUid))
				
				
				
				com.mineza.persistence.http.RepoRequestExt.setPagingParams(this, _db 
				.config().json(), kotlinx.d.a.a.a(kotlinx.d.a.a.a(Int.Companion)), pagingParams)
			}
			
			
			
			// The response is applied to repo.localDb() before the result is computed.
			com.mineza.persistence.replication.ReplicationExt.applyReplicationResponse(repo.localDb(), _resp, _db.config().json())
			return com.b.a.a.a.a(_resp)
        }catch(e: Exception) {
            // A message with the database and path goes out with the exception under the tag
            // DoorLog.
            io.a.a.a.f.a.a(e, "DoorLog"){ "$_db: replicate request $_repoPath failed" }
            // The exception is rethrown, so the caller still sees the failure.
            throw e
        }
    }
}
