/*
 * Fetches one page of enrolments from the remote endpoint
 * "ClazzEnrolmentDao/findByClazzUidAndRole" and tells the caller whether that page was the last.
 * The request carries the class, role, sort order, search text, filter, account person, current
 * time and a permission value, plus the paging parameters from the caller. Its response goes
 * through repo.repository.processResponse before endOfPaginationReached is checked. Exceptions are
 * logged with the query path and database, then rethrown.
 */
package com.mineza.core.db.dao

import com.common.util.ext.endOfPaginationReached
import com.mineza.door.http.addDatabaseHeaders
import com.mineza.door.http.setPagingParams
import com.mineza.door.http.setRepoEndpoint
import com.mineza.door.sync.processResponse
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.logging.util.core.log.Logger
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import lib.http.request.header
import lib.http.request.parameter
import lib.paging.PagingLoadParams

/**
 * Unlike the gradebook loader, this one also takes a permission value and sends it with every page
 * request.
 */
internal class FindByClazzUidAndRoleLambda(private val repo: ClazzEnrolmentDao_Repo, private val clazzUid: Long,
                                  private val roleId: Int, private val sortOrder: Int, private val searchText: String?, private val filter: Int,
                                  private val accountPersonUid: Long, private val currentTime: Long, private val permission: Long) {
    /**
     * The Boolean is true when the response marks the end of pagination.
     */
    suspend fun invoke(dataSrc: PagingLoadParams<Int>): 
            Boolean {
        val _db = repo.db
        val _sqlQuery = "ClazzEnrolmentDao/findByClazzUidAndRole"
        try {
            val _client = repo.httpClient
            val _httpStmt = HttpRequestBuilder()
            _httpStmt.setRepoEndpoint(repo.db.config, _sqlQuery)
            _httpStmt.addDatabaseHeaders(repo.db)
            // Turns off response storage so every page request reaches the server.
            _httpStmt.header("cache-control", "no-store")
            _httpStmt.parameter("clazzUid", repo.db.config.json.a(Long.serializer(), clazzUid))
            _httpStmt.parameter("roleId", repo.db.config.json.a(Int.serializer(), roleId))
            _httpStmt.parameter("sortOrder", repo.db.config.json.a(Int.serializer(), sortOrder))
            // Uses a nullable serializer so a null search text is accepted.
            _httpStmt.parameter("searchText", repo.db.config.json.a(String.serializer().nullable, searchText))
            _httpStmt.parameter("filter", repo.db.config.json.a(Int.serializer(), filter))
            _httpStmt.parameter("accountPersonUid", repo.db.config.json.a(Long.serializer(), accountPersonUid))
            _httpStmt.parameter("currentTime", repo.db.config.json.a(Long.serializer(), currentTime))
            // The only parameter beyond the gradebook request's set.
            _httpStmt.parameter("permission", repo.db.config.json.a(Long.serializer(), permission))
            // Adds the page position and size taken from dataSrc.
            _httpStmt.setPagingParams(repo.db.config.json, Int.serializer().nullable, dataSrc)
            _httpStmt.method = HttpMethod.b()
            val _response = HttpStatement(_httpStmt, _client).execute()
            val _conn = repo.repository
            // Applies the response through repo.repository before the end flag is read.
            _conn.processResponse(_response, repo.db.config.json)
            val _result: Boolean = _response.endOfPaginationReached()
            return@invoke _result
        } catch (_e: Exception) {
            Logger.e(_e, "DoorLog") { "Exception running query: ${_sqlQuery} (${_db})" }
            // Logs and rethrows so callers see the failure.
            throw _e
        }
    }
}
