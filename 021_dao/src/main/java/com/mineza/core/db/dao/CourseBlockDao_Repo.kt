/*
 * Serves course block reads and writes by passing each call to a local CourseBlockDao, with server
 * sync added around some of them. Two lookups first send a GET to the named repository endpoint.
 * They store the response in the local database through replicateHttpResponse, then query the
 * local dao, so callers get local rows. Flow methods wrap the local dao flow with RepoFlowHelper.
 * Most writes run the local dao call inside a change monitor tagged with the CourseBlock table
 * name. The repo config supplies both the request URL and the JSON encoder for parameters.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.database.DoorDatabase
import com.mineza.door.ext.addRepoHeaders
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.flow.RepoFlowHelper
import com.mineza.door.replication.replicateHttpRequestCatchAndLog
import com.mineza.door.replication.replicateHttpResponse
import com.mineza.door.replication.withRepoChangeMonitor
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.composites.ClazzCourseBlock
import com.mineza.lib.db.composites.CourseBlockAndClazzUid
import com.mineza.lib.db.composites.CourseBlockDetail
import com.mineza.lib.db.composites.CourseBlockListItem
import com.mineza.lib.db.composites.CourseBlockSummary
import com.mineza.lib.db.composites.CourseBlockWithEntity
import com.mineza.lib.db.entities.CourseBlock
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.serializer

class CourseBlockDao_Repo(val db: DoorDatabase,
                                     val repo: DoorDatabaseRepository,
                                     val dao: CourseBlockDao,
                                     val httpClient: HttpClient,
                                     clientId: Long,
                                     endpoint: String): CourseBlockDao() {

    /**
     * One helper built from repo is shared by all four flow methods, turning each local flow into
     * a repository flow.
     */
    private val flowHelper = RepoFlowHelper(repo)

    override fun watchCourseBlockByClazzUid(clazzUid: Long): Flow<ClazzCourseBlock>{
        // The trailing block is empty, so this class adds no server request to the flow; its
        // values come from the local dao query.
        return flowHelper.asRepoFlow(dao.watchCourseBlockByClazzUid(clazzUid)) {
        }
    }

    // Pulls the latest data from the server into the local database, then answers from the local database
    override suspend fun findAllCourseBlockByClazzUidAsync(clazzUid: Long, includeInactive: Boolean): List<CourseBlockWithEntity>{
        repo.replicateHttpRequestCatchAndLog("CourseBlockDao/findAllCourseBlockByClazzUidAsync") {
            val _response = httpClient.get {
                setRepoUrl(repo.config, "CourseBlockDao/findAllCourseBlockByClazzUidAsync")
                addRepoHeaders(repo)

                // no-store asks HTTP caches not to keep the response, so a repeated call is not
                // answered from a stored copy.
                header("cache-control", "no-store")
                // Each argument is JSON-encoded before it becomes a query parameter. For example,
                // clazzUid 42 is sent as 42 and includeInactive true as true, under the same names
                // as the Kotlin parameters.
                parameter("clazzUid", repo.config.json.encodeToString(Long.serializer(), clazzUid))
                parameter("includeInactive", repo.config.json.encodeToString(Boolean.serializer(), includeInactive))
            }

            // Received rows are written into db inside the wrapper, before the local query below
            // reads them, which is why the return comes after this block.
            db.replicateHttpResponse(_response, repo.config.json)
        }

        return dao.findAllCourseBlockByClazzUidAsync(clazzUid, includeInactive)
    }

    override fun watchCourseBlocksByClazzUid(clazzUid: Long, includeInactive: Boolean, inactiveOnly: Boolean, timeFrom: Long, timeTo: Long): Flow<List<CourseBlockListItem>>{
        return flowHelper.asRepoFlow(dao.watchCourseBlocksByClazzUid(clazzUid, includeInactive, inactiveOnly, timeFrom, timeTo)) {
        }
    }

    override suspend fun updateCourseBlockIndex(cbClazzUid: Long, cbType: Boolean, cbIndex: Long) {
        // The index change runs only against the local dao; the monitor is given the CourseBlock
        // table name for it.
        repo.withRepoChangeMonitorAsync("CourseBlock") {
            dao.updateCourseBlockIndex(cbClazzUid, cbType, cbIndex)
        }

    }

    override suspend fun insertCourseBlocks(blocks: List<CourseBlock>) {
        repo.withRepoChangeMonitorAsync("CourseBlock") {
            dao.insertCourseBlocks(blocks)
        }

    }

    override suspend fun findCourseBlockAndClazzUidByDiscussionPostUid(postUid: Long): CourseBlockAndClazzUid?{
        repo.replicateHttpRequestCatchAndLog("CourseBlockDao/findCourseBlockAndClazzUidByDiscussionPostUid") {
            val _response = httpClient.get {
                setRepoUrl(repo.config, "CourseBlockDao/findCourseBlockAndClazzUidByDiscussionPostUid")
                addRepoHeaders(repo)

                header("cache-control", "no-store")
                parameter("postUid", repo.config.json.encodeToString(Long.serializer(), postUid))
            }

            db.replicateHttpResponse(_response, repo.config.json)
        }

        // The nullable result comes from the local lookup, read after any replicated response has
        // been stored.
        return dao.findCourseBlockAndClazzUidByDiscussionPostUid(postUid)
    }

    override suspend fun getCourseBlockSeq(uid: Long): Long{
        // Reads the sequence straight from the local dao, with no request and no change monitor,
        // so it reflects only rows already stored.
        return dao.getCourseBlockSeq(uid)

    }

    override fun watchCourseBlockByUid(uid: Long): Flow<CourseBlockDetail?>{
        return flowHelper.asRepoFlow(dao.watchCourseBlockByUid(uid)) {
        }
    }

    override fun watchCourseBlockSummaries(clazzUid: Long): Flow<List<CourseBlockSummary>>{
        return flowHelper.asRepoFlow(dao.watchCourseBlockSummaries(clazzUid)) {
        }
    }

    override suspend fun insertCourseBlock(entity: CourseBlock): Long{
        // The wrapper's result is returned, carrying the Long produced by the local insert.
        return repo.withRepoChangeMonitorAsync("CourseBlock") {
            dao.insertCourseBlock(entity)
        }

    }

    override fun insertCourseBlockBlocking(entity: CourseBlock): Long{
        // Blocking twin of insertCourseBlock: it uses the same table tag but the non-suspending
        // monitor, so it can be called outside a coroutine.
        return repo.withRepoChangeMonitor("CourseBlock") {
            dao.insertCourseBlockBlocking(entity)
        }

    }

}
