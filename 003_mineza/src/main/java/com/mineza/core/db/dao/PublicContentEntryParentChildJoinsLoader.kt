package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

class PublicContentEntryParentChildJoinsLoader(
    private val loadHelper: RepositoryLoadHelper<*>,
) {

    // Returns the request result, or Unit when the request failed
    suspend operator fun invoke(): Any? {
        return try {
            loadHelper.doRequest()
        }catch (e: CancellationException){
            throw e
        }catch (e: Exception){
            // Other exceptions are printed and swallowed here, so callers must check for Unit.
            println("Caught doRequest exception: $e")
            Unit
        }
    }

}
