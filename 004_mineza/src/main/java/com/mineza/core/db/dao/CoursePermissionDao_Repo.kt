/*
 * Wraps a local CoursePermissionDao so that most reads first pull fresh data from a remote
 * endpoint and then answer from the local database, while writes stay local. Suspend reads make an
 * HTTP GET, hand the response to the database with onClientRepoDoorMessageHttpResponse, then query
 * the local DAO. Flow reads pass the local flow and the same pull block to the flow helper. The
 * paging source pulls once per page load. Every request sends the node id header, a no-store cache
 * header and each argument JSON-encoded as a query parameter. Some queries skip the network and go
 * straight to the local DAO.
 */
package com.mineza.core.db.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase

import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.ext.doorNodeIdHeader
import com.mineza.door.ext.pagingSourceLoadParameters
import com.mineza.door.ext.setRepoUrl
import com.mineza.door.http.RepoDaoFlowHelper
import com.mineza.door.http.RepositoryDaoWithFlowHelper
import com.mineza.door.paging.DoorRepositoryReplicatePullPagingSource
import com.mineza.door.paging.endOfPaginationReached
import com.mineza.door.replication.onClientRepoDoorMessageHttpResponse
import com.mineza.door.replication.withRepoChangeMonitorAsync
import com.mineza.lib.db.composites.AssignmentPermissionAndActiveUserSubmitterUid
import com.mineza.lib.db.composites.CoursePermissionAndEnrolment
import com.mineza.lib.db.composites.CoursePermissionAndListDetail
import com.mineza.lib.db.composites.PermissionPair
import com.mineza.lib.db.composites.PermissionTriple
import com.mineza.lib.db.entities.CoursePermission

import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.serializer

/**
 * _db receives pulled responses, _dao answers every query and write, and _httpClient sends the GET
 * requests whose URLs come from _repo.config.
 */
class CoursePermissionDao_Repo(
	 val _db: RoomDatabase,
	 val _repo: DoorDatabaseRepository,
	 val _dao: CoursePermissionDao,
	 val _httpClient: HttpClient,
	 val _clientId: Long,
	 val _endpoint: String
): CoursePermissionDao(), RepositoryDaoWithFlowHelper {

	/**
	 * Built from _repo in init. It must exist before any of the AsFlow methods or
	 * userPermissionsForAssignmentSubmitterUid runs, because they all wrap their local flow with
	 * it.
	 */
	override val repoDaoFlowHelper: RepoDaoFlowHelper

	init {
		this.repoDaoFlowHelper = RepoDaoFlowHelper(_repo)
	}

	override fun findByClazzUidAsPagingSource(clazzUid: Long, includeDeleted: Boolean):
			PagingSource<Int, CoursePermissionAndListDetail> {
		// Rows always come from the local paging source. The lambda runs for each page load with
		// that load's paging params, and its Boolean result tells the paging source whether the
		// remote side has no more pages.
		return  DoorRepositoryReplicatePullPagingSource<Int, CoursePermissionAndListDetail>(_repo, "CoursePermissionDao/findByClazzUidAsPagingSource", _dao.findByClazzUidAsPagingSource(clazzUid, includeDeleted) ) {
					_pagingParams ->
			try {
				val _httpResult = _httpClient.get {
					setRepoUrl(_repo.config, "CoursePermissionDao/findByClazzUidAsPagingSource")
					doorNodeIdHeader(_repo)
					header("cache-control", "no-store")
					// Arguments are sent as JSON text produced by the repo's Json configuration.
					// For example, clazzUid 42 becomes "42" and includeDeleted true becomes
					// "true".
					parameter("clazzUid", _repo.config.json.encodeToString(serializer<Long>(), clazzUid))
					parameter("includeDeleted", _repo.config.json.encodeToString(serializer<Boolean>(), includeDeleted))
					// The key serializer is nullable because a Paging first load may have no key.
					pagingSourceLoadParameters(_repo.config.json, serializer<Int>().nullable, _pagingParams)
				}
				// The response is handed to the database before the end-of-pagination check, so
				// the data from this page is processed even when it is the last page.
				_db.onClientRepoDoorMessageHttpResponse(_httpResult, _repo.config.json)
				_httpResult.endOfPaginationReached()
			}catch(e: Exception) {
				Napier.v(tag="DoorLog", throwable = e, message =  {"findByClazzUidAsPagingSource: replicatepull"})
				// This is the only read that rethrows after logging. A failed page pull is
				// surfaced to the paging source instead of being hidden.
				throw e
			}

		}

	}

	/**
	 * The pull is best effort. Any exception from the request or from handling the response is
	 * logged at verbose level and dropped, and the method still answers from the local DAO.
	 */
	override suspend fun findByUidAndClazzUid(uid: Long, clazzUid: Long): CoursePermission? {
		try {
			val _httpResult = _httpClient.get {
				setRepoUrl(_repo.config, "CoursePermissionDao/findByUidAndClazzUid")
				doorNodeIdHeader(_repo)
				header("cache-control", "no-store")
				parameter("uid", _repo.config.json.encodeToString(serializer<Long>(), uid))
				parameter("clazzUid", _repo.config.json.encodeToString(serializer<Long>(), clazzUid))
			}
			_db.onClientRepoDoorMessageHttpResponse(_httpResult, _repo.config.json)
		}catch(e: Exception) {
			Napier.v(tag="DoorLog", throwable = e, message =  {"findByUidAndClazzUid: replicatepull"})
		}
		// The result always comes from the local query after the pull attempt. If the pull failed,
		// this may be stale local data, or null when no matching row exists locally.
		return _dao.findByUidAndClazzUid(uid, clazzUid)
	}

	override fun findByUidAndClazzUidAsFlow(uid: Long, clazzUid: Long): Flow<CoursePermission?> {
		// The local flow gives the emitted values, and the block only performs the pull. When the
		// helper runs the block is decided by RepoDaoFlowHelper, which is not visible here.
		return repoDaoFlowHelper.asRepoFlow(_dao.findByUidAndClazzUidAsFlow(uid, clazzUid))  {
			try {
				val _httpResult = _httpClient.get {
					setRepoUrl(_repo.config, "CoursePermissionDao/findByUidAndClazzUidAsFlow")
					doorNodeIdHeader(_repo)
					header("cache-control", "no-store")
					parameter("uid", _repo.config.json.encodeToString(serializer<Long>(), uid))
					parameter("clazzUid", _repo.config.json.encodeToString(serializer<Long>(), clazzUid))
				}
				_db.onClientRepoDoorMessageHttpResponse(_httpResult, _repo.config.json)
			}catch(e: Exception) {
				// Errors are swallowed inside the block, so a failed pull never throws into the
				// helper.
				Napier.v(tag="DoorLog", throwable = e, message =  {"findByUidAndClazzUidAsFlow: replicatepull"})
			}

		}

	}

	/**
	 * Writes never contact the endpoint. The local upsert runs inside withRepoChangeMonitorAsync,
	 * labelled with the CoursePermission table name.
	 */
	override suspend fun upsertAsync(coursePermission: CoursePermission) {
		_repo.withRepoChangeMonitorAsync("CoursePermission") { _dao.upsertAsync(coursePermission) }
	}

	/**
	 * The arguments go to the local DAO unchanged, inside the same change monitor as upsertAsync.
	 */
	override suspend fun setDeleted(cpUid: Long, isDeleted: Boolean, updateTime: Long) {
		_repo.withRepoChangeMonitorAsync("CoursePermission") { _dao.setDeleted(cpUid, isDeleted, updateTime) }
	}

	/**
	 * This is a local-only read with no pull, so it reflects only what earlier pulls or writes put
	 * in the database.
	 */
	override suspend fun personHasPermissionWithClazzByEnrolmentUidEntities2(accountPersonUid: Long,
			clazzEnrolmentUid: Long): List<CoursePermissionAndEnrolment> {
		return _dao.personHasPermissionWithClazzByEnrolmentUidEntities2(accountPersonUid,
				clazzEnrolmentUid)
	}

	/**
	 * This follows the same pull-then-local pattern as findByUidAndClazzUid. The Boolean comes
	 * from the local query even when the request failed.
	 */
	override suspend fun userHasEnrolmentEditPermission(accountPersonUid: Long,
			clazzEnrolmentUid: Long): Boolean {
		try {
			val _httpResult = _httpClient.get {
				setRepoUrl(_repo.config, "CoursePermissionDao/userHasEnrolmentEditPermission")
				doorNodeIdHeader(_repo)
				header("cache-control", "no-store")
				parameter("accountPersonUid",
								_repo.config.json.encodeToString(serializer<Long>(), accountPersonUid))
				parameter("clazzEnrolmentUid",
								_repo.config.json.encodeToString(serializer<Long>(), clazzEnrolmentUid))
			}
			_db.onClientRepoDoorMessageHttpResponse(_httpResult, _repo.config.json)
		}catch(e: Exception) {
			Napier.v(tag="DoorLog", throwable = e, message =  {"userHasEnrolmentEditPermission: replicatepull"})
		}
		return _dao.userHasEnrolmentEditPermission(accountPersonUid, clazzEnrolmentUid)
	}

	/**
	 * Local-only, like personHasPermissionWithClazzByEnrolmentUidEntities2.
	 */
	override suspend fun personHasPermissionWithClazzEntities2(accountPersonUid: Long,
			clazzUid: Long): List<CoursePermissionAndEnrolment> {
		return _dao.personHasPermissionWithClazzEntities2(accountPersonUid, clazzUid)
	}

	override fun personHasPermissionWithClazzAsFlow2(
			accountPersonUid: Long,
			clazzUid: Long,
			permission: Long
	): Flow<Boolean?> {
		// The permission value is sent to the endpoint as its own parameter, so the server can
		// serve data for that specific check. The Boolean? emitted comes from the local flow.
		return repoDaoFlowHelper.asRepoFlow(_dao.personHasPermissionWithClazzAsFlow2(
						accountPersonUid, clazzUid, permission))  {
			try {
				val _httpResult = _httpClient.get {
					setRepoUrl(_repo.config, "CoursePermissionDao/personHasPermissionWithClazzAsFlow2")
					doorNodeIdHeader(_repo)
					header("cache-control", "no-store")
					parameter("accountPersonUid",
									_repo.config.json.encodeToString(serializer<Long>(), accountPersonUid))
					parameter("clazzUid", _repo.config.json.encodeToString(serializer<Long>(), clazzUid))
					parameter("permission",
									_repo.config.json.encodeToString(serializer<Long>(), permission))
				}
				_db.onClientRepoDoorMessageHttpResponse(_httpResult, _repo.config.json)
			}catch(e: Exception) {
				Napier.v(tag="DoorLog", throwable = e, message =  {"personHasPermissionWithClazzAsFlow2: replicatepull"})
			}

		}

	}

	/**
	 * Checks two permission values in one query. The endpoint name ends in AsFlow, which keeps it
	 * separate from the Async variant below even though the parameters are the same.
	 */
	override fun personHasPermissionWithClazzPairAsFlow(
			accountPersonUid: Long,
			clazzUid: Long,
			firstPermission: Long,
			secondPermission: Long
	): Flow<PermissionPair?> {
		return repoDaoFlowHelper.asRepoFlow(_dao.personHasPermissionWithClazzPairAsFlow(
						accountPersonUid, clazzUid, firstPermission, secondPermission))  {
			// Four separate query parameters are sent. For example, firstPermission 1 and
			// secondPermission 2 are sent as "1" and "2".
			try {
				val _httpResult = _httpClient.get {
					setRepoUrl(_repo.config, "CoursePermissionDao/personHasPermissionWithClazzPairAsFlow")
					doorNodeIdHeader(_repo)
					header("cache-control", "no-store")
					parameter("accountPersonUid",
									_repo.config.json.encodeToString(serializer<Long>(), accountPersonUid))
					parameter("clazzUid", _repo.config.json.encodeToString(serializer<Long>(), clazzUid))
					parameter("firstPermission",
									_repo.config.json.encodeToString(serializer<Long>(), firstPermission))
					parameter("secondPermission",
									_repo.config.json.encodeToString(serializer<Long>(), secondPermission))
				}
				_db.onClientRepoDoorMessageHttpResponse(_httpResult, _repo.config.json)
			}catch(e: Exception) {
				Napier.v(tag="DoorLog", throwable = e, message =  {"personHasPermissionWithClazzPairAsFlow: replicatepull"})
			}

		}

	}

	/**
	 * This is the suspend counterpart of the pair flow. It pulls once, then returns the local
	 * PermissionPair, or null if the local query finds nothing.
	 */
	override suspend fun personHasPermissionWithClazzPairAsync(
			accountPersonUid: Long,
			clazzUid: Long,
			firstPermission: Long,
			secondPermission: Long
	): PermissionPair? {
		try {
			val _httpResult = _httpClient.get {
				setRepoUrl(_repo.config, "CoursePermissionDao/personHasPermissionWithClazzPairAsync")
				doorNodeIdHeader(_repo)
				header("cache-control", "no-store")
				parameter("accountPersonUid",
								_repo.config.json.encodeToString(serializer<Long>(), accountPersonUid))
				parameter("clazzUid", _repo.config.json.encodeToString(serializer<Long>(), clazzUid))
				parameter("firstPermission",
								_repo.config.json.encodeToString(serializer<Long>(), firstPermission))
				parameter("secondPermission",
								_repo.config.json.encodeToString(serializer<Long>(), secondPermission))
			}
			_db.onClientRepoDoorMessageHttpResponse(_httpResult, _repo.config.json)
		}catch(e: Exception) {
			Napier.v(tag="DoorLog", throwable = e, message =  {"personHasPermissionWithClazzPairAsync: replicatepull"})
		}
		return _dao.personHasPermissionWithClazzPairAsync(accountPersonUid, clazzUid,
				firstPermission, secondPermission)
	}

	/**
	 * This extends the pair flow with thirdPermission. The triple is read from the local flow, and
	 * the pull only adds one more encoded parameter.
	 */
	override fun personHasPermissionWithClazzTripleAsFlow(
			accountPersonUid: Long,
			clazzUid: Long,
			firstPermission: Long,
			secondPermission: Long,
			thirdPermission: Long
	): Flow<PermissionTriple?> {
		return repoDaoFlowHelper.asRepoFlow(_dao.personHasPermissionWithClazzTripleAsFlow(
						accountPersonUid, clazzUid, firstPermission, secondPermission, thirdPermission))  {
			try {
				val _httpResult = _httpClient.get {
					setRepoUrl(_repo.config, "CoursePermissionDao/personHasPermissionWithClazzTripleAsFlow")
					doorNodeIdHeader(_repo)
					header("cache-control", "no-store")
					parameter("accountPersonUid",
									_repo.config.json.encodeToString(serializer<Long>(), accountPersonUid))
					parameter("clazzUid", _repo.config.json.encodeToString(serializer<Long>(), clazzUid))
					parameter("firstPermission",
									_repo.config.json.encodeToString(serializer<Long>(), firstPermission))
					parameter("secondPermission",
									_repo.config.json.encodeToString(serializer<Long>(), secondPermission))
					parameter("thirdPermission",
									_repo.config.json.encodeToString(serializer<Long>(), thirdPermission))
				}
				_db.onClientRepoDoorMessageHttpResponse(_httpResult, _repo.config.json)
			}catch(e: Exception) {
				Napier.v(tag="DoorLog", throwable = e, message =  {"personHasPermissionWithClazzTripleAsFlow: replicatepull"})
			}

		}

	}

	/**
	 * This is the one-shot form of personHasPermissionWithClazzAsFlow2. The request goes to a
	 * separate endpoint name, and the Boolean is read locally after the pull.
	 */
	override suspend fun personHasPermissionWithClazzAsync2(
			accountPersonUid: Long,
			clazzUid: Long,
			permission: Long
	): Boolean {
		try {
			val _httpResult = _httpClient.get {
				setRepoUrl(_repo.config, "CoursePermissionDao/personHasPermissionWithClazzAsync2")
				doorNodeIdHeader(_repo)
				header("cache-control", "no-store")
				parameter("accountPersonUid",
								_repo.config.json.encodeToString(serializer<Long>(), accountPersonUid))
				parameter("clazzUid", _repo.config.json.encodeToString(serializer<Long>(), clazzUid))
				parameter("permission",
								_repo.config.json.encodeToString(serializer<Long>(), permission))
			}
			_db.onClientRepoDoorMessageHttpResponse(_httpResult, _repo.config.json)
		}catch(e: Exception) {
			Napier.v(tag="DoorLog", throwable = e, message =  {"personHasPermissionWithClazzAsync2: replicatepull"})
		}
		return _dao.personHasPermissionWithClazzAsync2(accountPersonUid, clazzUid, permission)
	}

	/**
	 * Local-only, with no request made for this account person.
	 */
	override suspend fun findApplicableCoursePermissionEntitiesForAccountPerson(accountPersonUid: Long):
			List<CoursePermission> {
		return _dao.findApplicableCoursePermissionEntitiesForAccountPerson(accountPersonUid)
	}

	/**
	 * Wraps the local flow like the other flow reads. All four ids go to the endpoint, so the
	 * pulled data matches the same assignment, course and submitter used in the local query.
	 */
	override fun userPermissionsForAssignmentSubmitterUid(
			accountPersonUid: Long,
			assignmentUid: Long,
			clazzUid: Long,
			submitterUid: Long
	): Flow<AssignmentPermissionAndActiveUserSubmitterUid?> {
		return repoDaoFlowHelper.asRepoFlow(_dao.userPermissionsForAssignmentSubmitterUid(accountPersonUid,
						assignmentUid, clazzUid, submitterUid))  {
			try {
				val _httpResult = _httpClient.get {
					setRepoUrl(_repo.config, "CoursePermissionDao/userPermissionsForAssignmentSubmitterUid")
					doorNodeIdHeader(_repo)
					header("cache-control", "no-store")
					parameter("accountPersonUid",
									_repo.config.json.encodeToString(serializer<Long>(), accountPersonUid))
					parameter("assignmentUid",
									_repo.config.json.encodeToString(serializer<Long>(), assignmentUid))
					parameter("clazzUid", _repo.config.json.encodeToString(serializer<Long>(), clazzUid))
					parameter("submitterUid",
									_repo.config.json.encodeToString(serializer<Long>(), submitterUid))
				}
				_db.onClientRepoDoorMessageHttpResponse(_httpResult, _repo.config.json)
			}catch(e: Exception) {
				// The log tag and message follow the same format as every other read, so pull
				// failures for this query can be found by its method name.
				Napier.v(tag="DoorLog", throwable = e, message =  {"userPermissionsForAssignmentSubmitterUid: replicatepull"})
			}

		}

	}

}
