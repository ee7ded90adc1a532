/*
 * Holds the arguments of a findClazzesWithPermission query and sends it to the repository once.
 * The constructor stores every argument as a field; run builds a load helper whose json builder
 * receives this object, so it can read those fields, then calls doRequest.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

// Runs the repository load for findClazzesWithPermission
internal class ClazzDaoRepoFindClazzesWithPermission1(
    repo: ClazzDao_Repo,
    searchQuery: String,
    personUid: Long,
    excludeSchoolUid: Long,
    sortOrder: Int,
    filter: Int,
    currentTime: Long,
    permission: Long
) {
  val repo: ClazzDao_Repo

  val searchQuery: String

  val personUid: Long

  val excludeSchoolUid: Long

  val sortOrder: Int

  val filter: Int

  val currentTime: Long

  val permission: Long

  suspend fun run() {
    try {
      // Unlike findByUidLive, no entityLiveData is passed, and the value doRequest returns is
      // discarded, so run returns Unit.
      val loadHelper = RepositoryLoadHelper(this@ClazzDaoRepoFindClazzesWithPermission1.repo._repo, false,
          daoUrl = "ClazzDao/findClazzesWithPermission", json =
          ClazzDaoRepoFindClazzesWithPermission1LoadHelper1(this))
      loadHelper.doRequest()
    } catch(_e: Exception) {
      // Cancellation passes through; any other exception is printed, so a failed load ends run
      // normally.
      if (_e is CancellationException) throw _e
      println("Caught doRequest exception: $_e")
    }
  }

  init {
    this.repo = repo
    this.searchQuery = searchQuery
    this.personUid = personUid
    this.excludeSchoolUid = excludeSchoolUid
    this.sortOrder = sortOrder
    this.filter = filter
    this.currentTime = currentTime
    this.permission = permission
  }
}
