/*
 * Loads findByUidLive from the repository into the given live data. The constructor stores its
 * arguments for run, which builds one load helper, passes this object to its json builder and
 * requests once.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

// Runs the repository load for findByUidLive, feeding results into the given live data
internal class ClazzDaoRepoFindByUidLive1(repo: ClazzDao_Repo, daoResult: DoorLiveData<*>, uid: Long) {
  val repo: ClazzDao_Repo

  val daoResult: DoorLiveData<*>

  val uid: Long

  suspend fun run() {
    try {
      val loadHelper = RepositoryLoadHelper(this@ClazzDaoRepoFindByUidLive1.repo._repo, false,
          daoUrl = "ClazzDao/findByUidLive", entityLiveData = daoResult, json =
          ClazzDaoRepoFindByUidLive1LoadHelper1(this))
      loadHelper.doRequest()
    } catch(_e: Exception) {
      // Cancellation is rethrown so the calling coroutine still stops; every other exception is
      // printed and swallowed.
      if (_e is CancellationException) throw _e
      println("Caught doRequest exception: $_e")
    }
  }

  init {
    this.repo = repo
    this.daoResult = daoResult
    this.uid = uid
  }
}
