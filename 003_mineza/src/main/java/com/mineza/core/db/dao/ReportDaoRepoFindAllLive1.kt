package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class ReportDaoRepoFindAllLive1(val daoRepo: ReportDao_Repo,
    private val daoResult: DoorLiveData<List<com.mineza.lib.db.entities.Report>>) {
  /**
   * Any failure other than cancellation from the request is caught here, so run returns normally
   * and the caller never sees the exception.
   */
  suspend fun CoroutineScope.run() {
    try {
      RepositoryLoadHelper(
      daoRepo._repo, 
      false, 
      autoRetryOnEmptyLiveData = daoResult, 
      uri = "ReportDao/findAllLive") {
        ReportDaoRepoFindAllLive1LoadHelper1(this@ReportDaoRepoFindAllLive1).invoke(it)
      }.doRequest() 
    } catch(_e: Exception) {
      if (_e is CancellationException) throw _e
      println("Caught doRequest exception: $_e") 
    }
  }
}
