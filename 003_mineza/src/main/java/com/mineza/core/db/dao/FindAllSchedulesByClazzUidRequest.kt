package com.mineza.core.db.dao

internal class FindAllSchedulesByClazzUidRequest(val repo: com.mineza.core.db.dao.ScheduleDao_Repo, val clazzUid: Long) {
    suspend fun invokeSuspend() {
        // Any exception from doRequest is only printed, without its details, so callers never see
        // a failure.
        try {
            val helper = com.mineza.door.RepositoryLoadHelper(repo._repo,
                false,
                uri = "ScheduleDao/findAllSchedulesByClazzUid") { endpointToTry ->
                FindAllSchedulesByClazzUidLoadHelper(this).invoke(endpointToTry)
            }
            helper.doRequest()
        }catch(e: Exception) {
            println("Caught doRequest exception:")
        }
    }
}
