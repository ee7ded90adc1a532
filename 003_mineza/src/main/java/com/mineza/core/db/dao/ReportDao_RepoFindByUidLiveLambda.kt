/*
 * Runs one repository load of a Report by uid. It builds a RepositoryLoadHelper that is given the
 * live data as autoRetryOnEmptyLiveData, then calls doRequest.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.Report
import kotlin.coroutines.cancellation.CancellationException

class ReportDao_RepoFindByUidLiveLambda(private val repo: ReportDao_Repo, 
		private val daoResult: DoorLiveData<Report?>, private val uid: Long) {
	suspend operator fun invoke() {
		try {
	val requestBuilder = RepositoryLoadHelper<Report?>(repo._repo, false,
			autoRetryOnEmptyLiveData = daoResult, uri = "ReportDao/findByUidLive") { endpoint ->
				ReportDaoRepoFindByUidLiveLoadHelper(repo, uid).invoke(endpoint)
			}
				requestBuilder.doRequest()
		} catch(e: Exception) {
			// Rethrowing cancellation lets the coroutine stop; other errors are only printed.
			if (e is CancellationException) throw e
			println("Caught doRequest exception: $e")
		}
	}

}
