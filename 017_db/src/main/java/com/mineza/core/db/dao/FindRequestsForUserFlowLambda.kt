/*
 * Sends a repository request for one account person's enrolment requests, filtered by status, and
 * copies the response into the local database. Nothing is returned. The request carries the repo
 * URL, headers, a no-store cache-control value and both arguments encoded with the config's JSON.
 */
package com.mineza.core.db.dao

import com.mineza.door.http.HttpRequestBuilder
import com.mineza.door.replication.RepoTransactionHelper

internal class FindRequestsForUserFlowLambda(val _repo: EnrolmentRequestDao_Repo, val accountPersonUid: Long, val statusFilter: Int)
    : suspend () -> Unit {
    override suspend fun invoke() : Unit {
  val _repoDb = _repo._db
  val _generatedPath = "EnrolmentRequestDao/findRequestsForUserAsFlow"
        try{val _httpClient = _repo.httpClient
        val _requestBuilder = io.ktor.client.e.f().also{
            HttpRequestBuilder.setRepoUrl(it, _repo._db.config, _generatedPath)
            //add headers
            HttpRequestBuilder.addRepoHeaders(it, _repo._db)
            b.c.a.c.a.a(it as io.ktor.b.D, "cache-control","no-store")
            b.c.a.c.a.a(it, "accountPersonUid", _repo._db.config.json.a(kotlinx.d.a.a.a(Long.Companion), accountPersonUid))
            b.c.a.c.a.a(it, "statusFilter", _repo._db.config.json.a(kotlinx.d.a.a.a(Int.Companion), statusFilter))
           }

            _requestBuilder.a(io.ktor.b.F.b())
         val _httpStmt = io.ktor.client.f.k(_requestBuilder, _httpClient)
            val _response = _httpStmt.a()
        
            RepoTransactionHelper.replicateResponse(_repo.localDb,_response,_repo._db.config.json)
        }catch(e:Exception){
            // The exception is only logged and never rethrown. A failed request therefore ends the
            // call normally, and the caller cannot tell that it failed.
            io.a.a.a.f.a.a(e, "DoorLog") { "$_repoDb: $_generatedPath request failed" }
        }
    }
}
