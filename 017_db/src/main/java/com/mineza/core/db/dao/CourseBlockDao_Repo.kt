/*
 * Wraps a local CourseBlockDao so calls can also involve a remote endpoint. Flow queries pass the
 * local flow, plus a lambda holding this repo and the query arguments, to a shared FlowHelper.
 * Writes go through RepoTransactionHelper.withTableChange on the CourseBlock table. The two
 * suspend queries first send an HTTP GET and feed the response into the local connection, then
 * answer from localDao. countByClazzUid reads only locally.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.db.DatabaseConnection
import com.mineza.door.flow.FlowHelper
import com.mineza.door.http.RepoRequestHelper
import com.mineza.door.replication.RepoTransactionHelper
import com.mineza.lib.db.composites.ClazzCourseBlockItem
import com.mineza.lib.db.composites.CourseBlockAndClazzUid
import com.mineza.lib.db.composites.CourseBlockDetail
import com.mineza.lib.db.composites.CourseBlockListEntry
import com.mineza.lib.db.composites.CourseBlockPagedItem
import com.mineza.lib.db.composites.CourseBlockSummary
import com.mineza.core.db.entities.CourseBlockEntity
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.serializer

class CourseBlockDao_Repo(
    val db: DatabaseConnection,
    val endpoint: DoorDatabase,
    val localDao: CourseBlockDao,
    val httpClient: HttpClient,
    repoConfig: Long,
    dbPath: String
) : CourseBlockDao() {
    /**
     * Built once from the endpoint and shared by all four flow queries.
     */
    private val replicator = FlowHelper(endpoint)
    override fun findByUidAsFlow(assignmentUid: Long): Flow<CourseBlockDetail?> {
        return replicator.withReplication(localDao.findByUidAsFlow(assignmentUid),
                FindByAssignmentUidLambda(this, assignmentUid, null))
    }

    override fun findAllCourseBlockByClazzUidAsFlow(clazzUid: Long): Flow<CourseBlockSummary> {
        return replicator.withReplication(
                localDao.findAllCourseBlockByClazzUidAsFlow(clazzUid),
                FindByUidWithPictureAsFlowLambda(this, clazzUid, null))
    }

    override fun findByClazzUidAsFlow(clazzUid: Long): Flow<List<ClazzCourseBlockItem>> {
        return replicator.withReplication(localDao.findByClazzUidAsFlow(clazzUid),
                FindCourseBlocksByClazzAsFlowLambda(this, clazzUid, null))
    }

    override fun findAllCourseBlockByClazzUidAsPagingSource(clazzUid: Long,
            searchBit: Boolean, sortOrder: Boolean, timeNow: Long, filter: Long): Flow<List<CourseBlockPagedItem>> {
        // All five arguments go unchanged to both the local query and the lambda, so both sides
        // see the same clazzUid, flags, time and filter.
        return replicator.withReplication(
                localDao.findAllCourseBlockByClazzUidAsPagingSource(clazzUid, searchBit, sortOrder,
                        timeNow, filter), FindAllCourseBlocksByClazzAsFlowLambda(this, clazzUid,
                searchBit, sortOrder, timeNow, filter, null))
    }

    override suspend fun updateActiveStatusByClazzUid(visibility: Long,
            visibility1: Boolean, active: Long) {
        // Arguments reach the lambda in declared order, and any value withTableChange returns is
        // dropped.
        RepoTransactionHelper.withTableChange(endpoint, "CourseBlock", CourseBlockUpdateLambda(this, visibility, visibility1, active, null))
    }

    override suspend fun upsertCourseBlocks(list: List<CourseBlockEntity>) {
        RepoTransactionHelper.withTableChange(endpoint, "CourseBlock", CourseBlockInsertLambda(this, list, null))
    }

    override suspend fun findAllCourseBlockByClazzUidAsync(clazzUid: Long,
            searchBit: Boolean): List<CourseBlockListEntry> {
        val _methodName = "CourseBlockDao/findAllCourseBlockByClazzUidAsync"
        // Pull from the server first; on failure log it and fall back to the local data
        try {
            val _requestBuilder = HttpRequestBuilder()
            RepoRequestHelper.setRepoUrl(_requestBuilder, endpoint.config, _methodName)
            RepoRequestHelper.addRepoHeaders(_requestBuilder, endpoint)
            // no-store asks any HTTP cache on the way not to keep the response.
            _requestBuilder.header("cache-control", "no-store")
            // Values are JSON-encoded with the endpoint's Json, so clazzUid 42 is sent as 42 and
            // searchBit true as true, under the name includeInactive.
            _requestBuilder.parameter("clazzUid",
                    endpoint.config.json.encodeToString(Long.serializer(),
                            clazzUid))
            _requestBuilder.parameter("includeInactive",
                    endpoint.config.json.encodeToString(Boolean.serializer(),
                            searchBit))
            _requestBuilder.method = HttpMethod.Get
            val _response = HttpStatement(_requestBuilder, httpClient).execute()
            // The local read below runs only after the response reaches the local connection, so
            // rows from the server can appear in this call's result.
            RepoTransactionHelper.receiveResponse(db, _response, endpoint.config.json)
        } catch (e: Exception) {
            // Catching Exception keeps a network or parsing failure from reaching the caller, and
            // control falls through to the local query.
            io.a.a.a.f.a.a(e, "DoorLog",
                    { "${this.endpoint}: repoHttpRequestWithFallback: exception for $_methodName" })
        }
        // Runs whether or not the request succeeded, so callers still get what the local table
        // holds.
        return localDao.findAllCourseBlockByClazzUidAsync(clazzUid, searchBit)
    }

    override suspend fun findCourseBlockAndClazzUidByDiscussionPostUid(postUid: Long): CourseBlockAndClazzUid? {
        val _methodName = "CourseBlockDao/findCourseBlockAndClazzUidByDiscussionPostUid"
        // Pull from the server first; on failure log it and fall back to the local data
        try {
            val _requestBuilder = HttpRequestBuilder()
            RepoRequestHelper.setRepoUrl(_requestBuilder, endpoint.config, _methodName)
            RepoRequestHelper.addRepoHeaders(_requestBuilder, endpoint)
            _requestBuilder.header("cache-control", "no-store")
            _requestBuilder.parameter("postUid",
                    endpoint.config.json.encodeToString(Long.serializer(),
                            postUid))
            _requestBuilder.method = HttpMethod.Get
            val _response = HttpStatement(_requestBuilder, httpClient).execute()
            RepoTransactionHelper.receiveResponse(db, _response, endpoint.config.json)
        } catch (e: Exception) {
            io.a.a.a.f.a.a(e, "DoorLog",
                    { "${this.endpoint}: repoHttpRequestWithFallback: exception for $_methodName" })
        }
        // May return null when no local row matches, even after a successful request.
        return localDao.findCourseBlockAndClazzUidByDiscussionPostUid(postUid)
    }

    override suspend fun countByClazzUid(clazzUid: Long): Long {
        // No server request is made, so the count covers only rows already stored locally.
        return localDao.countByClazzUid(clazzUid)
    }

    override suspend fun upsertCourseBlock(entity: CourseBlockEntity): Long {
        // The helper's result is cast to Number and widened to Long, and a non-numeric result
        // throws ClassCastException instead of returning.
        return (RepoTransactionHelper.withTableChange(endpoint, "CourseBlock", SaveEntityLambda(this, entity, null)) as Number).toLong()
    }
}
