/*
 * Runs a comments DAO lookup against the remote repository over HTTP instead of the local
 * database. It builds a request that carries the repo URL, the database headers, three
 * JSON-encoded parameter headers and a JSON body built from p1. The request goes out through the
 * repo's HTTP client, and RepoTransactionHelper processes the response against the repo
 * connection. The Boolean flag read from that response is returned, and any exception is logged
 * with the endpoint and database and then rethrown.
 */
package com.mineza.core.db.dao

import b.e.bD
import com.dbmapper.jdbc.ext.ResultSetMapper
import com.mineza.door.DoorDatabase
import com.mineza.door.http.RequestBuilderExt
import com.mineza.door.repo.RepoTransactionHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMessageBuilder
import io.ktor.http.HttpMethod

@Suppress("LocalVariableName", "UNUSED_VARIABLE", "RedundantExplicitType", "WRONG_NULLABILITY_FOR_JAVA_OVERRIDE")
internal class FindPrivateCommentsForSubmitterByAssignmentUidLambda(
        private val repo: CommentsDao_Repo,
        private val submitterUid: Long,
        private val assignmentUid: Long,
        private val includeDeleted: Boolean
): suspend (bD<Int>) -> Boolean? {
    public suspend  override fun invoke(p1: bD<Int>): Boolean? {
        var _result: Boolean? = null
        var _db: DoorDatabase = repo.db
        // This is an endpoint path rather than SQL. setRepoUrl uses it to build the request URL,
        // and the error log repeats it.
        val _sql = "CommentsDao/findPrivateCommentsForSubmitterByAssignmentUid"
        try {
            val _httpClient = repo.httpClient
            var _response: HttpResponse
            val _requestBuilder = HttpRequestBuilder()
            _requestBuilder.apply {
                RequestBuilderExt.setRepoUrl(this, repo.db.config, _sql)
                RequestBuilderExt.setDbHeaders(this, repo.db)
                // Upcast selects the message-builder overload (header) rather than the request-builder one
                b.c.a.c.a(this as HttpMessageBuilder, "cache-control", "no-store")
                b.c.a.c.a(this, "submitterUid",
                        repo.db.config.json.a(kotlinx.d.a.a.a(Long.Companion), submitterUid))
                b.c.a.c.a(this, "assignmentUid",
                        repo.db.config.json.a(kotlinx.d.a.a.a(Long.Companion),
                                assignmentUid))
                b.c.a.c.a(this, "includeDeleted",
                        repo.db.config.json.a(kotlinx.d.a.a.a(Boolean.Companion),
                                includeDeleted))
                // The body is p1 serialized with the same JSON configuration as the headers.
                RequestBuilderExt.setBodyJson(
                        this,
                        repo.db.config.json,
                        kotlinx.d.a.a.a(kotlinx.d.a.a.a(Int.Companion)), p1)
            }
            _requestBuilder.method = HttpMethod.b()
            val _requestExecutor = HttpStatement(_requestBuilder, _httpClient)
            _response = _requestExecutor.execute()
            val _connection = repo.connection
            // The response goes to processResponse on the repo connection before the flag is read
            // from it, so that step always runs before a flag is returned.
            RepoTransactionHelper.processResponse(_connection,
                    _response, repo.db.config.json)
            _result = ResultSetMapper.readResponseFlag(_response)
        } catch(_e: Exception) {
            // The message names the endpoint path and the database to help trace which remote call
            // failed.
            io.a.a.a.f.a.a(_e, "DoorLog",
                    { "replicateHttpRequestOrThrow: $_sql on $_db" })
            // The exception is rethrown after logging, so callers still see the failure and
            // _result is never returned as null because of an error.
            throw _e
        }
        return _result
    }
}
