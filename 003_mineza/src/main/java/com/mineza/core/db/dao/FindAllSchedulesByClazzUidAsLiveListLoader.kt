/*
 * Fetches the schedules of one clazzUid through the repository. load wraps
 * FindAllSchedulesLoadHelper in a RepositoryLoadHelper tied to daoResult and runs doRequest once;
 * exceptions other than cancellation end the call without being rethrown.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.Schedule
import kotlin.coroutines.cancellation.CancellationException

internal class FindAllSchedulesByClazzUidAsLiveListLoader (
            private val repo: ScheduleDao_Repo,
            private val daoResult: DoorLiveData<kotlin.collections.List<Schedule>>,
            private val clazzUid: Long) {


    @Suppress("UNCHECKED_CAST")
    suspend fun load() {
        try {
            RepositoryLoadHelper<kotlin.collections.List<Schedule>>(
                    repo._repo,
                    autoRetryEmptyMirrorResult = false,
            autoRetryOnEmptyLiveData = daoResult,
            uri = "ScheduleDao/findAllSchedulesByClazzUidAsLiveList",
            loadFn = { FindAllSchedulesLoadHelper(repo, clazzUid).loadHelper(it) }
            ).doRequest()
        }catch(e: Exception) {
            // Cancellation is rethrown so the calling coroutine still stops; the catch below would
            // otherwise swallow it.
            if (e is CancellationException) throw e
            // A failed request is only logged; the live data keeps its local result
            println("Caught doRequest exception: $e")
        }
    }

}
