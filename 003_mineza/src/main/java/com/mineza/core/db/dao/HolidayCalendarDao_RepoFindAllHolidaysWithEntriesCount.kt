package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 *  Runs the findAllHolidaysWithEntriesCount request through the repository load helper,
 *  printing a message if the request fails.
 */
internal suspend fun CoroutineScope.findAllHolidaysWithEntriesCount(repo: HolidayCalendarDao_Repo) {
    
    
    // Any Exception other than cancellation from building or running the request is caught here,
    // so callers never see a failure; it is only printed.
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
        if (e is CancellationException) throw e
        println("Caught doRequest exception: $e")
    }
    
}
