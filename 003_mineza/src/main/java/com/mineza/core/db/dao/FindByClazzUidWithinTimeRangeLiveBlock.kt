package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.ClazzLog
import kotlin.coroutines.cancellation.CancellationException

/**
 * Any exception other than cancellation from building or running the request is caught and only printed, so run() never
 * passes an Exception on to its caller.
 */
internal class FindByClazzUidWithinTimeRangeLiveBlock(
    val repo: ClazzLogDao_Repo,
    val daoResult: DoorLiveData<List<ClazzLog>>,
    val clazzUid: Long,
    val fromTime: Long,
    val toTime: Long,
    val statusFilter: Int,
) {
    suspend fun run() {
        try {
            val loadHelper = RepositoryLoadHelper<List<ClazzLog>>(
                repo._repo,
                false,
                autoRetryOnEmptyLiveData = daoResult,
                uri = "ClazzLogDao/findByClazzUidWithinTimeRangeLive",
                loadFn = { ClazzLogDaoRepoFindByClazzUidLoadHelper(repo, clazzUid, fromTime, toTime, statusFilter).loadHelper(it) })
            loadHelper.doRequest()
        }catch(_e: Exception) {
            if (_e is CancellationException) throw _e
            println("Caught doRequest exception: $_e")
        }
    }
}
