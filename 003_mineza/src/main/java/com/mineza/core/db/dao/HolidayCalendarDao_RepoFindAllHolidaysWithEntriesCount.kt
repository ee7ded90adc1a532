package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlinx.coroutines.CoroutineScope

/**
 *  Runs the findAllHolidaysWithEntriesCount request through the repository load helper,
 *  printing a message if the request fails.
 */
internal suspend fun CoroutineScope.findAllHolidaysWithEntriesCount(repo: HolidayCalendarDao_Repo) {
    
    
    // Any Exception from building or running the request is caught here, so callers never see a
    // failure. The printed message leaves out the exception itself.
    try {
        val _requestBuilder = RepositoryLoadHelper(
            repository = repo._repo,
            autoRetryEmptyMirrorResult = false,
            uri = "HolidayCalendarDao/findAllHolidaysWithEntriesCount",
            loadFn = { FindAllHolidaysWithEntriesCountLoadHelper(
                repo
                ).loadHelper(it) }
        )

        _requestBuilder.doRequest()
    }catch(e: Exception) {
        println("Caught doRequest exception:")
    }
    
}
