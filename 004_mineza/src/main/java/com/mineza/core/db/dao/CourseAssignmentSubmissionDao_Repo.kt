/*
 * Implements CourseAssignmentSubmissionDao as a repository layer over the local `_dao`, adding
 * remote or change-tracking behaviour to some calls. Every write (insert, insertAsync, insertList,
 * insertListAsync, update) runs the matching local call inside a `_repo` change-monitor block
 * tagged with the table name "CourseAssignmentSubmission". Four reads also issue an HTTP GET to
 * the repository endpoint and hand the response to `_db.onClientRepoDoorMessageHttpResponse`.
 * Three of those reads are flows built with `repoDaoFlowHelper.asRepoFlow`; the fourth is a
 * suspend call that queries `_dao` after the request. All remaining reads return the local `_dao`
 * result unchanged.
 */
package com.mineza.core.db.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.doorNodeIdHeader
import com.mineza.door.ext.replicateHttpRequestCatchAndLog
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.http.RepoDaoFlowHelper
import com.mineza.door.http.RepositoryDaoWithFlowHelper
import com.mineza.door.replication.onClientRepoDoorMessageHttpResponse
import com.mineza.door.replication.withRepoChangeMonitor
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.entities.CourseAssignmentSubmission

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.serializer

/**
 * Depends on `_dao` for all local data and on `_repo` for config, JSON, node identity and change
 * monitoring, so these must belong to the same database setup.
 */
class CourseAssignmentSubmissionDao_Repo(
        public val _db: RoomDatabase,
        public val _repo: DoorDatabaseRepository,
        public val _dao: CourseAssignmentSubmissionDao,
        public val _httpClient: HttpClient,
        public val _clientId: Long,
        public val _endpoint: String,
): CourseAssignmentSubmissionDao(), RepositoryDaoWithFlowHelper {
  /**
   * Built once from `_repo` and shared by every flow method that pairs a local query with a remote
   * fetch.
   */
  override val repoDaoFlowHelper: RepoDaoFlowHelper = RepoDaoFlowHelper(_repo)

  /**
   * The same change-monitor block as the other writes, in its suspend form; the table name string
   * must match the one used by insert, insertList and update.
   */
  public override suspend fun insertListAsync(entityList: List<CourseAssignmentSubmission>): Unit {
    _repo.withRepoChangeMonitorAsync("CourseAssignmentSubmission") {
      _dao.insertListAsync(entityList)
    }
  }

  /**
   * Paging reads come only from the local database; no HTTP request is made here.
   */
  public override fun getAllSubmissionsFromSubmitter(assignmentUid: Long, submitterUid: Long):
      PagingSource<Int, CourseAssignmentSubmission> =
      _dao.getAllSubmissionsFromSubmitter(assignmentUid, submitterUid)

  public override fun getAllSubmissionsForUser(accountPersonUid: Long, assignmentUid: Long):
      Flow<List<CourseAssignmentSubmission>> = _dao.getAllSubmissionsForUser(accountPersonUid,
      assignmentUid)

  /**
   * The local flow is what callers observe. The lambda passed to `asRepoFlow` only performs the
   * fetch and hands the response on, and it returns no rows itself.
   */
  public override fun getAllSubmissionsFromSubmitterAsFlow(submitterUid: Long, assignmentUid: Long):
      Flow<List<CourseAssignmentSubmission>> =
      repoDaoFlowHelper.asRepoFlow(_dao.getAllSubmissionsFromSubmitterAsFlow(submitterUid,
      assignmentUid)) {
    // Used as the label for the replicate wrapper; it repeats the URL path set just below.
    val repoPath = "CourseAssignmentSubmissionDao/getAllSubmissionsFromSubmitterAsFlow"
    _repo.replicateHttpRequestCatchAndLog(repoPath) {
      val response = _httpClient.get {
        // The path is resolved against `_repo.config`, so the same DAO method name is used on
        // client and server.
        setRepoUrl(_repo.config, "CourseAssignmentSubmissionDao/getAllSubmissionsFromSubmitterAsFlow")
        doorNodeIdHeader(_repo)
        // Standard HTTP directive that tells caches between client and server not to keep the
        // response, so each fetch reaches the endpoint.
        header("cache-control", "no-store")
        // Values are sent as JSON text, so a submitterUid of 1234 becomes the query parameter
        // submitterUid=1234.
        parameter("submitterUid", _repo.config.json.encodeToString(Long.serializer(),
            submitterUid))
        parameter("assignmentUid", _repo.config.json.encodeToString(Long.serializer(),
            assignmentUid))
      }

      // The HTTP response is not parsed into entities here. Handling it is left to the database
      // extension, which uses the same JSON configuration as the encoding above.
      _db.onClientRepoDoorMessageHttpResponse(response, _repo.config.json)
    }
  }

  /**
   * Runs the remote request first and then always returns the local query. If the request is
   * handled without throwing, any data it stored is visible in the result. Otherwise the caller
   * still gets whatever the local database holds, possibly null.
   */
  public override suspend fun getLatestSubmissionForUserAsync(accountPersonUid: Long,
      assignmentUid: Long): CourseAssignmentSubmission? {
    val repoPath = "CourseAssignmentSubmissionDao/getLatestSubmissionForUserAsync"
    // Any exception that escapes this block stops the local lookup below from running, so the
    // return depends on this block completing.
    _repo.replicateHttpRequestCatchAndLog(repoPath) {
      val response = _httpClient.get {
        setRepoUrl(_repo.config, "CourseAssignmentSubmissionDao/getLatestSubmissionForUserAsync")
        doorNodeIdHeader(_repo)
        header("cache-control", "no-store")
        parameter("accountPersonUid", _repo.config.json.encodeToString(Long.serializer(),
            accountPersonUid))
        parameter("assignmentUid", _repo.config.json.encodeToString(Long.serializer(),
            assignmentUid))
      }

      _db.onClientRepoDoorMessageHttpResponse(response, _repo.config.json)
    }

    // The order matters: querying before the request finishes would miss rows delivered by it.
    return _dao.getLatestSubmissionForUserAsync(accountPersonUid, assignmentUid)
  }

  /**
   * Counts, status and existence checks are answered from local data only, with no network call.
   */
  public override suspend fun doesUserHaveSubmissions(accountPersonUid: Long, assignmentUid: Long):
      Boolean = _dao.doesUserHaveSubmissions(accountPersonUid, assignmentUid)

  public override suspend fun countFileSubmissionFromStudent(assignmentUid: Long, submitterUid:
      Long): Int = _dao.countFileSubmissionFromStudent(assignmentUid, submitterUid)

  public override suspend fun countSubmissionsFromSubmitter(assignmentUid: Long, submitterUid:
      Long): Int = _dao.countSubmissionsFromSubmitter(assignmentUid, submitterUid)

  public override fun getStatusOfAssignmentForSubmitter(assignmentUid: Long, submitterUid: Long):
      Flow<Int> = _dao.getStatusOfAssignmentForSubmitter(assignmentUid, submitterUid)

  public override suspend fun findLastSubmissionFromStudent(submitterUid: Long, assignmentUid:
      Long): CourseAssignmentSubmission? = _dao.findLastSubmissionFromStudent(submitterUid,
      assignmentUid)

  public override fun checkNoSubmissionsMade(assignmentUid: Long): Flow<Boolean> =
      _dao.checkNoSubmissionsMade(assignmentUid)

  public override suspend fun checkNoSubmissionsMadeAsync(assignmentUid: Long): Boolean =
      _dao.checkNoSubmissionsMadeAsync(assignmentUid)

  public override fun checkNoSubmissionsMadeFlow(assignmentUid: Long): Flow<Boolean> =
      _dao.checkNoSubmissionsMadeFlow(assignmentUid)

  /**
   * Same fetch-then-observe pattern as getAllSubmissionsFromSubmitterAsFlow, keyed by a single
   * submissionUid parameter.
   */
  public override fun findByUidAsFlow(submissionUid: Long): Flow<CourseAssignmentSubmission?> =
      repoDaoFlowHelper.asRepoFlow(_dao.findByUidAsFlow(submissionUid)) {
    val repoPath = "CourseAssignmentSubmissionDao/findByUidAsFlow"
    _repo.replicateHttpRequestCatchAndLog(repoPath) {
      val response = _httpClient.get {
        setRepoUrl(_repo.config, "CourseAssignmentSubmissionDao/findByUidAsFlow")
        doorNodeIdHeader(_repo)
        header("cache-control", "no-store")
        parameter("submissionUid", _repo.config.json.encodeToString(Long.serializer(),
            submissionUid))
      }

      _db.onClientRepoDoorMessageHttpResponse(response, _repo.config.json)
    }
  }

  /**
   * The parameter order here is accountPersonUid then assignmentUid, and the query names match the
   * server path, so the names in the URL must stay aligned.
   */
  public override fun findByAssignmentUidAndAccountPersonUid(accountPersonUid: Long,
      assignmentUid: Long): Flow<List<CourseAssignmentSubmission>?> =
      repoDaoFlowHelper.asRepoFlow(_dao.findByAssignmentUidAndAccountPersonUid(accountPersonUid,
      assignmentUid)) {
    val repoPath = "CourseAssignmentSubmissionDao/findByAssignmentUidAndAccountPersonUid"
    _repo.replicateHttpRequestCatchAndLog(repoPath) {
      val response = _httpClient.get {
        setRepoUrl(_repo.config, "CourseAssignmentSubmissionDao/findByAssignmentUidAndAccountPersonUid")
        doorNodeIdHeader(_repo)
        header("cache-control", "no-store")
        parameter("accountPersonUid", _repo.config.json.encodeToString(Long.serializer(),
            accountPersonUid))
        parameter("assignmentUid", _repo.config.json.encodeToString(Long.serializer(),
            assignmentUid))
      }

      _db.onClientRepoDoorMessageHttpResponse(response, _repo.config.json)
    }
  }

  public override
      /**
       * The Long produced by `_dao.insert` inside the monitor block is returned as this method's
       * result.
       */
      fun insert(entity: CourseAssignmentSubmission): Long = _repo.withRepoChangeMonitor("CourseAssignmentSubmission") {
    _dao.insert(entity)
  }

  public override suspend fun insertAsync(entity: CourseAssignmentSubmission): Long =
      _repo.withRepoChangeMonitorAsync("CourseAssignmentSubmission") {
    _dao.insertAsync(entity)
  }

  public override fun insertList(entityList: List<CourseAssignmentSubmission>): Unit =
      _repo.withRepoChangeMonitor("CourseAssignmentSubmission") {
    _dao.insertList(entityList)
  }

  /**
   * Update has no remote call of its own; it relies on the change monitor in the same way as the
   * inserts.
   */
  public override fun update(entity: CourseAssignmentSubmission): Unit =
      _repo.withRepoChangeMonitor("CourseAssignmentSubmission") {
    _dao.update(entity)
  }
}
