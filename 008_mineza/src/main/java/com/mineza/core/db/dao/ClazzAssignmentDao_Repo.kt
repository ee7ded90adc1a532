/*
 * Puts a repository layer in front of a ClazzAssignmentDao, and every method ends by calling the
 * wrapped dao. Writes run inside withChangeMonitor or withChangeMonitorAsync, tagged with the
 * table name "ClazzAssignment". Three Flow queries pass through a shared ReplicationHelper, and
 * the paged query goes through RepoPagingSource. Three suspend lookups first send an HTTP GET to a
 * named repo path, hand the response and db to receiveReplicationResponse, and then read from the
 * local dao. The remaining queries go straight to the dao with no remote step.
 */
package com.mineza.core.db.dao

import com.mineza.database.DatabaseRepository
import com.mineza.database.http.addRepoHeaders
import com.mineza.database.http.setRepoUrl
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.database.paging.RepoPagingSource
import com.mineza.database.replication.ReplicationHelper
import com.mineza.database.repository.receiveReplicationResponse
import com.mineza.database.repository.withChangeMonitor
import com.mineza.database.repository.withChangeMonitorAsync
import com.mineza.model.db.composites.SubmitterUidAndName
import com.mineza.serializers.clazz.AssignmentStatusSummary
import com.mineza.serializers.clazz.AssignmentSubmitterSummary
import com.mineza.model.db.entities.AssignmentWithBlock
import com.mineza.model.db.entities.AssignmentWithGroup
import com.mineza.serializers.clazz.CourseAssignment
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.serializer

class ClazzAssignmentDao_Repo(val db: JdbcDatabase, val repo: DatabaseRepository, val dao: ClazzAssignmentDao, val httpClient: HttpClient, clientId: Long, endpoint: String) : ClazzAssignmentDao(){

    /**
     * Built once from repo and shared by getAssignmentFlow, hasSubmissionsFlow and
     * findWithGroupFlow.
     */
    private val replicationHelper = ReplicationHelper(repo)

    override fun insert(entity: CourseAssignment): Long  {
        // The row id comes from dao.insert and is passed back through withChangeMonitor unchanged.
        return withChangeMonitor(repo, "ClazzAssignment") {
            dao.insert(entity)
        }
    }

    override fun findAssignmentsFlow(clazzUid: Long, groupUid: Long, groupStr: String): Flow<AssignmentStatusSummary> {
        // This query has no replication wrapper or HTTP request, so the flow reflects only rows
        // already stored locally.
        return dao.findAssignmentsFlow(clazzUid, groupUid, groupStr)
    }

    override fun getAssignmentSubmitterSummaryListForAssignment(assignmentUid: Long, clazzUid: Long, groupStr: String, searchText: String, sortOrder: Int): b.b.bC<Int, AssignmentSubmitterSummary>  {
        // RepoPagingSource is given a path key, a dao paging source built now, and a lambda that
        // builds a fresh one with the same five arguments. The result is cast back to the declared
        // return type.
        return RepoPagingSource(repo, "ClazzAssignmentDao/getAssignmentSubmitterSummaryListForAssignment",
            dao.getAssignmentSubmitterSummaryListForAssignment(assignmentUid, clazzUid, groupStr, searchText, sortOrder)) {
            dao.getAssignmentSubmitterSummaryListForAssignment(assignmentUid, clazzUid, groupStr, searchText, sortOrder)
        } as b.b.bC<Int, AssignmentSubmitterSummary>
    }

    override suspend fun getSubmitterUidList(assignmentUid: Long, accountPersonUid: Long, filter: Long): List<Long> {
        // This lookup is answered from the local database only, with no remote request.
        return dao.getSubmitterUidList(assignmentUid, accountPersonUid, filter)
    }

    // Pulls replicated data from the server if possible, then always answers from the local database
    override suspend fun getSubmitterUidsAndNameByClazzOrGroupSetUid(clazzUid: Long, groupSetUid: Long, date: Long, groupStr: String): List<SubmitterUidAndName> {
        // The try covers the whole exchange, including receiveReplicationResponse. Any Exception
        // thrown there is caught, so the method still returns the local query result.
        try {
            val urlConnection = HttpRequestBuilder()
            setRepoUrl(urlConnection, repo.config, "ClazzAssignmentDao/getSubmitterUidsAndNameByClazzOrGroupSetUid")
            addRepoHeaders(urlConnection, repo)
            // The no-store cache-control header goes on every remote request in this class, along
            // with the headers from addRepoHeaders.
            urlConnection.header("cache-control", "no-store")
            // Each parameter is JSON-encoded with the repo's Json before it is added. A Long such
            // as 42 becomes 42, and a String such as abc becomes "abc" with quotes.
            urlConnection.parameter("clazzUid", repo.config.json.encodeToString(Long.serializer(), clazzUid))
            
            urlConnection.parameter("groupSetUid", repo.config.json.encodeToString(Long.serializer(), groupSetUid))
            
            urlConnection.parameter("date", repo.config.json.encodeToString(Long.serializer(), date))
            
            urlConnection.parameter("groupStr", repo.config.json.encodeToString(String.serializer(), groupStr))
            
            urlConnection.method = HttpMethod.Get

            // The request is sent only after the method is set to GET. The response is then passed
            // with db to receiveReplicationResponse.
            val response = HttpStatement(urlConnection, httpClient).execute()
            receiveReplicationResponse(db, response, repo.config.json)
        }catch(e: Exception) {
            io.a.a.a.f.a.a(e, "DoorLog") { "$repo: error requesting ClazzAssignmentDao/getSubmitterUidsAndNameByClazzOrGroupSetUid" }
        }
        // This local read runs only after the request has finished or failed. Any rows written by
        // receiveReplicationResponse are stored before it runs.
        return dao.getSubmitterUidsAndNameByClazzOrGroupSetUid(clazzUid, groupSetUid, date, groupStr)
    }

    // Pulls replicated data from the server if possible, then always answers from the local database
    override suspend fun getSubmitterUid(assignmentUid: Long, accountPersonUid: Long): Long {
        // Follows the same fetch-then-read pattern, sending only assignmentUid and
        // accountPersonUid.
        try {
            val urlConnection = HttpRequestBuilder()
            setRepoUrl(urlConnection, repo.config, "ClazzAssignmentDao/getSubmitterUid")
            addRepoHeaders(urlConnection, repo)
            urlConnection.header("cache-control", "no-store")
            urlConnection.parameter("assignmentUid", repo.config.json.encodeToString(Long.serializer(), assignmentUid))
            
            urlConnection.parameter("accountPersonUid", repo.config.json.encodeToString(Long.serializer(), accountPersonUid))
            
            urlConnection.method = HttpMethod.Get

            val response = HttpStatement(urlConnection, httpClient).execute()
            // The response is processed the same way as in the other fetching methods, and
            // failures go to the same catch.
            receiveReplicationResponse(db, response, repo.config.json)
        }catch(e: Exception) {
            io.a.a.a.f.a.a(e, "DoorLog") { "$repo: error requesting ClazzAssignmentDao/getSubmitterUid" }
        }
        return dao.getSubmitterUid(assignmentUid, accountPersonUid)
    }

    override fun getAssignmentFlow(uid: Long): Flow<CourseAssignment?> {
        // withReplication receives the initial dao flow plus a lambda that can recreate it with
        // the same uid.
        return replicationHelper.withReplication(dao.getAssignmentFlow(uid)) { dao.getAssignmentFlow(uid) }
    }

    override fun hasSubmissionsFlow(clazzUid: Long, filter: Long, assignmentUid: Long): Flow<Boolean> {
        // Passes all three query arguments to both the initial flow and the lambda.
        return replicationHelper.withReplication(dao.hasSubmissionsFlow(clazzUid, filter, assignmentUid)) { dao.hasSubmissionsFlow(clazzUid, filter, assignmentUid) }
    }

    // Pulls replicated data from the server if possible, then always answers from the local database
    override suspend fun findByUidWithBlockAsync(uid: Long): AssignmentWithBlock? {
        // Sends only uid. The local result at the end of the method can still be null.
        try {
            val urlConnection = HttpRequestBuilder()
            setRepoUrl(urlConnection, repo.config, "ClazzAssignmentDao/findByUidWithBlockAsync")
            addRepoHeaders(urlConnection, repo)
            urlConnection.header("cache-control", "no-store")
            urlConnection.parameter("uid", repo.config.json.encodeToString(Long.serializer(), uid))
            
            urlConnection.method = HttpMethod.Get

            val response = HttpStatement(urlConnection, httpClient).execute()
            receiveReplicationResponse(db, response, repo.config.json)
        }catch(e: Exception) {
            io.a.a.a.f.a.a(e, "DoorLog") { "$repo: error requesting ClazzAssignmentDao/findByUidWithBlockAsync" }
        }
        return dao.findByUidWithBlockAsync(uid)
    }

    override suspend fun upsertList(entities: List<CourseAssignment>) {
        // Runs under the async change monitor and returns nothing.
        withChangeMonitorAsync(repo, "ClazzAssignment") {
            dao.upsertList(entities) 
        }
    }
    override suspend fun setAssignmentsChanged(uidList: List<Long>, changed: Boolean, changeTime: Long) {
        // Passes the uid list, flag and time to the dao inside the same change monitor as the
        // other writes.
        withChangeMonitorAsync(repo, "ClazzAssignment") {
            dao.setAssignmentsChanged(uidList, changed, changeTime) 
        }
    }

    override fun findWithGroupFlow(clazzUid: Long, accountPersonUid: Long): Flow<AssignmentWithGroup?> {
        // Same replication wrapping as getAssignmentFlow, keyed by clazzUid and accountPersonUid.
        return replicationHelper.withReplication(dao.findWithGroupFlow(clazzUid, accountPersonUid)) { dao.findWithGroupFlow(clazzUid, accountPersonUid) }
    }

    override suspend fun insertAssignment(entity: CourseAssignment): Long {
        // The suspending counterpart of insert; it returns the id from dao.insertAssignment.
        return withChangeMonitorAsync(repo, "ClazzAssignment") {
            dao.insertAssignment(entity) 
        }
    }
    
}
