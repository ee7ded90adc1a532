package com.mineza.core.db.dao

internal class FindAllSchedulesByClazzUidRequest(val repo: com.mineza.core.db.dao.ScheduleDao_Repo, val clazzUid: Long) {
    suspend fun invokeSuspend() {
        // Any exception other than cancellation from doRequest is only printed, so callers never
        // see a failure.
        try {
            val helper = com.mineza.door.RepositoryLoadHelper(repo._repo,
                false,
                uri = "ScheduleDao/findAllSchedulesByClazzUid") { endpointToTry ->
                FindAllSchedulesByClazzUidLoadHelper(this).invoke(endpointToTry)
            }
            helper.doRequest()
        }catch(e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            println("Caught doRequest exception: $e")
        }
    }
}
