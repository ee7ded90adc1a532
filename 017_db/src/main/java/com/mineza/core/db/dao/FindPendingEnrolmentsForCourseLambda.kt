/*
 * Fetches pending enrolments for one class from the remote repository for a given paging source,
 * copies the response into the local database, and returns a Boolean derived from that response.
 * The request is built in one pass. It gets the repo URL and headers first, then a no-store
 * cache-control value, then each query argument encoded with the config's JSON, then the paging
 * parameters. Failures are logged and then rethrown.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.HttpRequestBuilder
import com.mineza.door.replication.RepoTransactionHelper

internal class FindPendingEnrolmentsForCourseLambda(val _repo: EnrolmentRequestDao_Repo, val clazzUid: Long, val includeDeleted: Boolean, val statusFilter: Int, val searchText: String, val sortOrder: Int)
    : suspend (b.e.bD<Int>) -> Boolean {
    override suspend fun invoke(_pagingSource: b.e.bD<Int>) : Boolean {
  val _repoDb = _repo._db
  // The same path is used in the failure log message, so a logged error names the endpoint.
  val _generatedPath =            "EnrolmentRequestDao/findPendingEnrolmentsForCourse"
        try{val _httpClient = _repo.httpClient
        val _requestBuilder = io.ktor.client.e.f().also{
            HttpRequestBuilder.setRepoUrl(it, _repo._db.config, _generatedPath)
            //add headers
            HttpRequestBuilder.addRepoHeaders(it, _repo._db)
            b.c.a.c.a.a(it as io.ktor.b.D, "cache-control","no-store")
            b.c.a.c.a.a(it, "clazzUid", _repo._db.config.json.a(kotlinx.d.a.a.a(Long.Companion), clazzUid))
            b.c.a.c.a.a(it, "includeDeleted", _repo._db.config.json.a(kotlinx.d.a.a.a(Boolean.Companion), includeDeleted))
            b.c.a.c.a.a(it, "statusFilter", _repo._db.config.json.a(kotlinx.d.a.a.a(Int.Companion), statusFilter))
            b.c.a.c.a.a(it, "searchText", _repo._db.config.json.a(kotlinx.d.a.a.a(String.Companion), searchText))
            b.c.a.c.a.a(it, "sortOrder", _repo._db.config.json.a(kotlinx.d.a.a.a(Int.Companion), sortOrder))
           // The paging source's load parameters are encoded with an Int-based serializer,
           // matching the Int key type of the paging source.
           HttpRequestBuilder.setPagingLoadParams(it,_repo._db.config.json,
            kotlinx.d.a.a.a(
            kotlinx.d.a.a.a(Int.Companion)),
                _pagingSource)
        }

            _requestBuilder.a(io.ktor.b.F.b())
         val _httpStmt = io.ktor.client.f.k(_requestBuilder, _httpClient)
            val _response = _httpStmt.a()
        
            // The response is written into the local database before the result is read from it.
            RepoTransactionHelper.replicateResponse(_repo.localDb,_response,_repo._db.config.json)
            return com.b.a.a.a.a(_response)
        }catch(e:Exception){
            // The exception is rethrown after logging with the database and path, so the caller
            // still sees the failure.
            io.a.a.a.f.a.a(e, "DoorLog") { "$_repoDb: $_generatedPath request failed" }
            throw e
        }
    }
}
