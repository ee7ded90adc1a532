/*
 * Exposes ClazzAssignmentDao reads and writes by wrapping a local delegate with server access and
 * change tracking. Three suspend lookups first send a GET to the endpoint named
 * "ClazzAssignmentDao/<method>" with JSON-encoded arguments, replicate the reply through
 * responseConverter, and then answer from the delegate. Flow queries go through the shared
 * FlowHelper, or straight to the delegate. Paged summaries are wrapped in a DoorPagingSource. The
 * three writes run the delegate inside RepoTransactionHelper.withChangeMonitor for the
 * "ClazzAssignment" table and make no HTTP call here.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.db.DatabaseConnection
import com.mineza.door.ext.RepoTransactionHelper
import com.mineza.door.flow.FlowHelper
import com.mineza.door.http.RepoHttpHelper
import com.mineza.door.paging.DoorPagingSource
import com.mineza.lib.db.composites.MappedRow
import com.mineza.lib.db.composites.SubmitterUidAndName
import com.mineza.lib.db.entities.AssignmentSubmitterSummary
import com.mineza.core.db.entities.ClazzAssignment
import com.mineza.core.db.entities.CourseAssignmentDetail
import com.mineza.lib.db.entities.SubmitterSummary
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMessageBuilder
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.serializer

class ClazzAssignmentDao_Repo(val responseConverter: DatabaseConnection, val db: DoorDatabase, val delegate: ClazzAssignmentDao, val httpClient: HttpClient, uid: Long, name: String) : ClazzAssignmentDao() {
  /**
   * Built once in init from db and shared by both asRepoFlow queries.
   */
  private val helper: FlowHelper

  init {
      helper = FlowHelper(db)
  }

  /**
   * The trailing lambda is empty, so asRepoFlow receives nothing beyond the delegate's flow.
   */
  override fun findAssignmentCourseBlockAndSubmitterUidAsFlow(p0: Long, p1: Long, p2: Long): Flow<CourseAssignmentDetail> {
    return helper.asRepoFlow(delegate.findAssignmentCourseBlockAndSubmitterUidAsFlow(p0, p1, p2)) {
    }
  }

  override fun findAssignmentsByClazzAndGroupAsFlow(p0: Long, p1: Long): Flow<ClazzAssignment> {
    return helper.asRepoFlow(delegate.findAssignmentsByClazzAndGroupAsFlow(p0, p1)) {
    }
  }

  /**
   * The server is asked first so that its rows can be replicated locally before the local read
   * below. For p0 = 42, the "uid" value is the JSON text 42.
   */
  override suspend fun findByUidWithBlockAsync(p0: Long): MappedRow {
    try {
      val requestBuilder = HttpRequestBuilder()
      RepoHttpHelper.setRepoUrl(requestBuilder, db.config, "ClazzAssignmentDao/findByUidWithBlockAsync")
      RepoHttpHelper.addDoorHeaders(requestBuilder, db)
      // the cast selects the header overload rather than the query parameter one
      b.c.a.c.a(requestBuilder as HttpMessageBuilder, "cache-control", "no-store")
      b.c.a.c.a(requestBuilder, "uid", db.config.json.encodeToString(Long.serializer(), p0))
      // The request is always a GET, and its reply is consumed only by replicateResponse, never
      // returned directly.
      requestBuilder.method = HttpMethod.Get
      val rs = HttpStatement(requestBuilder, httpClient).execute()
      // Replication has to finish before the delegate read below, or the result would miss the
      // rows that just arrived.
      RepoTransactionHelper.replicateResponse(responseConverter, rs, db.config.json)
    }catch(e: Exception) {
      // Any Exception from building, sending or replicating the request is caught here with the
      // "DoorLog" tag and the endpoint name. The method then still falls through to the local
      // delegate.
      io.a.a.a.f.a.a(e, "DoorLog") {
        "$db: repoHttpRequestWithFallback: exception for ClazzAssignmentDao/findByUidWithBlockAsync"
      }
    }
    // When the server was unreachable, this returns whatever is already stored locally.
    return delegate.findByUidWithBlockAsync(p0)
  }

  /**
   * No request is sent; the delegate's upsert runs inside the change monitor for the
   * "ClazzAssignment" table.
   */
  override suspend fun upsertAssignments(p0: List<ClazzAssignment>) {
    return RepoTransactionHelper.withChangeMonitor(db, "ClazzAssignment") {
          delegate.upsertAssignments(p0)
    }
  }

  /**
   * Unlike the two other flow queries, this returns the delegate's flow unwrapped, without
   * FlowHelper.
   */
  override fun findAssignmentsAsFlow(p0: Long, p1: Long, p2: Long, p3: String):
      Flow<AssignmentSubmitterSummary> {
      return delegate.findAssignmentsAsFlow(p0, p1, p2, p3)
  }

  override fun getAssignmentSubmitterSummaryListForAssignment(clazzUid: Long, groupUid: Long, accountPers: Long
      , useDate: String, sortField: String, sortOrder: Int):
      b.e.bC<Int, SubmitterSummary> {
      // The paging source gets db, the endpoint name and the delegate's own paging source. Its
      // trailing lambda ignores its argument and does nothing.
      return DoorPagingSource(
        db, "ClazzAssignmentDao/getAssignmentSubmitterSummaryListForAssignment",
          delegate.getAssignmentSubmitterSummaryListForAssignment(
            clazzUid, groupUid, accountPers, useDate, sortField, sortOrder)) { _ ->
      }
  }

  /**
   * Answered only from the delegate, with no server request.
   */
  override suspend fun findSubmitterUids(p0: Long, p1: Long, p2: Long): List<Long> {
      return delegate.findSubmitterUids(p0, p1, p2)
  }

  override suspend fun getSubmitterUidsAndNameByClazzOrGroupSetUid(p0: Long, p1: Long, p2: Long,
      p3: String): List<SubmitterUidAndName> {
    try {
      val requestBuilder = HttpRequestBuilder()
      RepoHttpHelper.setRepoUrl(requestBuilder, db.config,
        "ClazzAssignmentDao/getSubmitterUidsAndNameByClazzOrGroupSetUid")
      RepoHttpHelper.addDoorHeaders(requestBuilder, db)
      b.c.a.c.a(requestBuilder as HttpMessageBuilder, "cache-control", "no-store")
      b.c.a.c.a(requestBuilder, "clazzUid", db.config.json.encodeToString(Long.serializer(), p0))
      b.c.a.c.a(requestBuilder, "groupSetUid", db.config.json.encodeToString(Long.serializer(), p1))
      // p2 is sent under "date" and encoded as a Long, so 7 becomes the text 7.
      b.c.a.c.a(requestBuilder, "date", db.config.json.encodeToString(Long.serializer(), p2))
      // The String serializer adds JSON quotes, so a p3 of abc is sent as "abc" with the quotes,
      // unlike the bare Long values above.
      b.c.a.c.a(requestBuilder, "groupStr", db.config.json.encodeToString(String.serializer(), p3))
      requestBuilder.method = HttpMethod.Get
      val rs = HttpStatement(requestBuilder, httpClient).execute()
      RepoTransactionHelper.replicateResponse(responseConverter, rs, db.config.json)
    }catch(e: Exception) {
      io.a.a.a.f.a.a(e, "DoorLog") {
        "$db: repoHttpRequestWithFallback: exception for ClazzAssignmentDao/getSubmitterUidsAndNameByClazzOrGroupSetUid"
      }
    }
      return delegate.getSubmitterUidsAndNameByClazzOrGroupSetUid(p0, p1, p2, p3)
  }

  override suspend fun getSubmitterUid(assignmentUid: Long, clazzUid: Long, accountPersonUid: Long):
      Long {
    // Follows the same request, replicate, then local-read order as findByUidWithBlockAsync.
    try {
      val requestBuilder = HttpRequestBuilder()
      RepoHttpHelper.setRepoUrl(requestBuilder, db.config, "ClazzAssignmentDao/getSubmitterUid")
      RepoHttpHelper.addDoorHeaders(requestBuilder, db)
      b.c.a.c.a(requestBuilder as HttpMessageBuilder, "cache-control", "no-store")
      b.c.a.c.a(requestBuilder, "assignmentUid", db.config.json.encodeToString(Long.serializer(), assignmentUid))
      b.c.a.c.a(requestBuilder, "clazzUid", db.config.json.encodeToString(Long.serializer(), clazzUid))
      b.c.a.c.a(requestBuilder, "accountPersonUid", db.config.json.encodeToString(Long.serializer(), accountPersonUid))
      requestBuilder.method = HttpMethod.Get
      val rs = HttpStatement(requestBuilder, httpClient).execute()
      RepoTransactionHelper.replicateResponse(responseConverter, rs, db.config.json)
    }catch(e: Exception) {
      io.a.a.a.f.a.a(e, "DoorLog") {
        "$db: repoHttpRequestWithFallback: exception for ClazzAssignmentDao/getSubmitterUid"
      }
    }
        // The returned uid comes from local data, so it reflects the server only if replication
        // above succeeded.
        return delegate.getSubmitterUid(assignmentUid, clazzUid, accountPersonUid)
  }

  /**
   * The delegate's update runs inside the change monitor, with all three arguments passed through
   * unchanged.
   */
  override suspend fun updateAssignmentsFromUids(p0: List<Long>, p1: Boolean, p2: Long) {
    return RepoTransactionHelper.withChangeMonitor(db, "ClazzAssignment") {
              delegate.updateAssignmentsFromUids(p0, p1, p2)
    }
  }

  /**
   * The Long that the delegate's insert returns is passed back out through withChangeMonitor.
   */
  override suspend fun insertAssignment(p0: ClazzAssignment) : Long {
      return RepoTransactionHelper.withChangeMonitor(db, "ClazzAssignment") {
              delegate.insertAssignment(p0)
      }

  }
}
