/*
 * Wraps a local comments DAO so that writes run inside the repository's change-monitor block for
 * the "Comments" table. The three comment-list queries return paging sources that read rows from
 * the local database. For each page load, those sources also fetch the same page from the server
 * over an HTTP GET. Each server response is handed to the database before that page's
 * end-of-pagination flag is returned, so fetched rows are stored locally first. The person lookups
 * read only local data and send no request.
 */
package com.mineza.core.db.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.doorNodeIdHeader
import com.mineza.door.ext.pagingSourceLoadParameters
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.paging.DoorRepositoryReplicatePullPagingSource
import com.mineza.door.paging.endOfPaginationReached
import com.mineza.door.replication.onClientRepoDoorMessageHttpResponse
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.composites.CommentsAndName
import com.mineza.lib.db.composites.PersonAndPicture
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.Person

import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * _db receives the server responses, _repo supplies the endpoint URL, node header and JSON
 * settings, _dao is the local query source that every method delegates to, and _httpClient sends
 * the page requests.
 */
class CommentsDao_Repo(
    val _db: RoomDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: CommentsDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
): CommentsDao() {

    /**
     * Returns whatever _dao.insertAsync yields through the monitor block, so callers get the local
     * insert's Long result unchanged.
     */
    override suspend fun insertAsync(comments: Comments): Long {
        return _repo.withRepoChangeMonitorAsync("Comments") {
                _dao.insertAsync(comments)
            }

    }

    /**
     * Runs the local deleted-flag update inside the same "Comments" monitor block as inserts; uid,
     * deleted and changeTime are passed through exactly as given.
     */
    override suspend fun updateDeletedByCommentUid(uid: Long, deleted: Boolean, changeTime: Long) {
        _repo.withRepoChangeMonitorAsync("Comments") {
            _dao.updateDeletedByCommentUid(uid, deleted, changeTime)
        }

    }

    override fun findPrivateCommentsForUserByAssignmentUid(
        accountPersonUid: Long,
        assignmentUid: Long,
        includeDeleted: Boolean,
    ): PagingSource<Int, CommentsAndName> {
        // The factory is invoked once, just below, so the local paging source is created when this
        // method runs, not on each load; the query arguments are captured as given.
        val _pagingSourceFactory: () -> PagingSource<Int, CommentsAndName> = {
            _dao.findPrivateCommentsForUserByAssignmentUid(accountPersonUid, assignmentUid, includeDeleted)
        }
        // Pulls the requested page from the server into the local database, then reports whether paging is done
        return DoorRepositoryReplicatePullPagingSource(_repo, "CommentsDao/findPrivateCommentsForUserByAssignmentUid",
            _pagingSourceFactory()) { loadParams ->
            try {
                // Query arguments are sent as JSON text, so accountPersonUid 42 is sent as the
                // value 42 and includeDeleted true as the value true.
                val _requestBuilder = HttpRequestBuilder().apply {
                    setRepoUrl(_repo.config, "CommentsDao/findPrivateCommentsForUserByAssignmentUid")
                    doorNodeIdHeader(_repo)
                    // The no-store directive asks HTTP caches not to keep the response, so every
                    // page load goes to the server for current rows.
                    header("cache-control", "no-store") 
                    parameter("accountPersonUid", _repo.config.json.encodeToString(Long.serializer(), accountPersonUid))
                    parameter("assignmentUid", _repo.config.json.encodeToString(Long.serializer(), assignmentUid))
                    parameter("includeDeleted", _repo.config.json.encodeToString(Boolean.serializer(), includeDeleted))
                    // Adds the page key and size taken from loadParams; the key serializer is
                    // nullable because a paging load key may be null, as on an initial refresh.
                    pagingSourceLoadParameters(_repo.config.json, Int.serializer().nullable,
                        loadParams)
                    method = HttpMethod.Get
                }
                val _response = HttpStatement(_requestBuilder, _httpClient).execute()
                // The response is applied to the local database before the end-of-pagination
                // check, so the rows it carries are stored even when it is the last page.
                _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
                _response.endOfPaginationReached()
            
            }catch(e: Exception) {
                // Every exception is logged at verbose level and then rethrown, so the failure
                // reaches the paging source instead of being hidden; no retry happens here.
                Napier.v(e, tag = "DoorLog") {
                    "$_repo: replicateHttpRequestOrThrow: exception requesting CommentsDao/findPrivateCommentsForUserByAssignmentUid"
            }
                throw e
            }
        }
    }

    /**
     * Reads only the local database, so a person appears here only if their rows are already
     * stored locally, for example after the paging pulls above have run.
     */
    override suspend fun findPrivateCommentsForUserByAssignmentUidPersons(accountPersonUid: Long, assignmentUid: Long): List<PersonAndPicture> {
        return _dao.findPrivateCommentsForUserByAssignmentUidPersons(accountPersonUid, assignmentUid)
    }


    /**
     * Uses the same pull pattern as the user query, filtered by submitterUid instead of
     * accountPersonUid; the path string here must match the one passed to setRepoUrl below, since
     * both name the same server query.
     */
    override fun findPrivateCommentsForSubmitterByAssignmentUid(
        submitterUid: Long,
        assignmentUid: Long,
        includeDeleted: Boolean,
    ): PagingSource<Int, CommentsAndName> {
        val _pagingSourceFactory: () -> PagingSource<Int, CommentsAndName> = {
            _dao.findPrivateCommentsForSubmitterByAssignmentUid(submitterUid, assignmentUid, includeDeleted)
        }
        // Pulls the requested page from the server into the local database, then reports whether paging is done
        return DoorRepositoryReplicatePullPagingSource(_repo, "CommentsDao/findPrivateCommentsForSubmitterByAssignmentUid",
            _pagingSourceFactory()) { loadParams ->
            try {
                val _requestBuilder = HttpRequestBuilder().apply {
                    setRepoUrl(_repo.config, "CommentsDao/findPrivateCommentsForSubmitterByAssignmentUid")
                    doorNodeIdHeader(_repo)
                    header("cache-control", "no-store") 
                    parameter("submitterUid", _repo.config.json.encodeToString(Long.serializer(), submitterUid))
                    parameter("assignmentUid", _repo.config.json.encodeToString(Long.serializer(), assignmentUid))
                    parameter("includeDeleted", _repo.config.json.encodeToString(Boolean.serializer(), includeDeleted))
                    pagingSourceLoadParameters(_repo.config.json, Int.serializer().nullable,
                        loadParams)
                    method = HttpMethod.Get
                }
                val _response = HttpStatement(_requestBuilder, _httpClient).execute()
                _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
                _response.endOfPaginationReached()
            
            }catch(e: Exception) {
                Napier.v(e, tag = "DoorLog") {
                    "$_repo: replicateHttpRequestOrThrow: exception requesting CommentsDao/findPrivateCommentsForSubmitterByAssignmentUid"
            }
                throw e
            }
        }
    }

    /**
     * Unlike the other person lookups, this one is not suspending, so the local query runs
     * synchronously on the calling thread.
     */
    override fun findPrivateCommentsForSubmitterByAssignmentUidPersons(submitterUid: Long, assignmentUid: Long): List<PersonAndPicture> {
        return _dao.findPrivateCommentsForSubmitterByAssignmentUidPersons(submitterUid, assignmentUid)
    }


    /**
     * This course-wide variant has no person filter, so the request carries only assignmentUid and
     * includeDeleted plus the paging parameters.
     */
    override fun findCourseCommentsByAssignmentUid(
        assignmentUid: Long,
        includeDeleted: Boolean,
    ): PagingSource<Int, CommentsAndName> {
        val _pagingSourceFactory: () -> PagingSource<Int, CommentsAndName> = {
            _dao.findCourseCommentsByAssignmentUid(assignmentUid, includeDeleted)
        }
        // Pulls the requested page from the server into the local database, then reports whether paging is done
        return DoorRepositoryReplicatePullPagingSource(_repo, "CommentsDao/findCourseCommentsByAssignmentUid",
            _pagingSourceFactory()) { loadParams ->
            try {
                val _requestBuilder = HttpRequestBuilder().apply {
                    setRepoUrl(_repo.config, "CommentsDao/findCourseCommentsByAssignmentUid")
                    doorNodeIdHeader(_repo)
                    header("cache-control", "no-store") 
                    parameter("assignmentUid", _repo.config.json.encodeToString(Long.serializer(), assignmentUid))
                    parameter("includeDeleted", _repo.config.json.encodeToString(Boolean.serializer(), includeDeleted))
                    pagingSourceLoadParameters(_repo.config.json, Int.serializer().nullable,
                        loadParams)
                    method = HttpMethod.Get
                }
                val _response = HttpStatement(_requestBuilder, _httpClient).execute()
                _db.onClientRepoDoorMessageHttpResponse(_response, _repo.config.json)
                _response.endOfPaginationReached()
            
            }catch(e: Exception) {
                Napier.v(e, tag = "DoorLog") {
                    "$_repo: replicateHttpRequestOrThrow: exception requesting CommentsDao/findCourseCommentsByAssignmentUid"
            }
                throw e
            }
        }
    }

    /**
     * This lookup is local-only like the other person lookups, but it returns plain Person rows
     * without pictures.
     */
    override suspend fun findCourseCommentsByAssignmentUidPersons(assignmentUid: Long): List<Person> {
        return _dao.findCourseCommentsByAssignmentUidPersons(assignmentUid)
    }

}
