package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.Person
import kotlin.coroutines.cancellation.CancellationException

internal class GetAllPersonRequest(private val loadHelper: RepositoryLoadHelper<List<Person>>) {
    /**
     * Returns the doRequest result, or Unit if an Exception other than cancellation was caught and printed, so callers
     * never see it thrown.
     */
    suspend operator fun invoke() : Any = try {
        loadHelper.doRequest()
    }catch(_e: Exception) {
        if (_e is CancellationException) throw _e
        println("Caught doRequest exception: $_e")
    }


}
