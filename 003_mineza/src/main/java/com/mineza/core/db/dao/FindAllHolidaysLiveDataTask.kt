/*
 * Drives the findAllHolidaysLiveData repository load. load() wraps the shared repo in a
 * RepositoryLoadHelper, passes daoResult as autoRetryOnEmptyLiveData, and uses a request bound to
 * this task as the fetch function.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.HolidayCalendar
import kotlin.coroutines.cancellation.CancellationException

internal class FindAllHolidaysLiveDataTask(val repo: HolidayCalendarDao_Repo, private val daoResult: DoorLiveData<List<HolidayCalendar>>) {

    suspend fun load() {
        // Any Exception other than coroutine cancellation is printed and swallowed, so load()
        // never throws one to its caller.
        try {
            RepositoryLoadHelper(repo._repo,
                    autoRetryEmptyMirrorResult = false,
                    autoRetryOnEmptyLiveData = daoResult,
                    uri = "HolidayCalendarDao/findAllHolidaysLiveData",
                    loadFn = FindAllHolidaysLiveDataRequest(this)
            ).doRequest()
        }catch(e: Exception){
            // Rethrowing keeps coroutine cancellation propagating to the caller.
            if (e is CancellationException) throw e
            println("Caught doRequest exception: $e")
        }
    }
}
