package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

class PublicContentEntryParentChildJoinsLoader(
    private val loadHelper: RepositoryLoadHelper,
) {

    // Returns the request result, or Unit when the request failed
    suspend operator fun invoke(): Any? {
        return try {
            loadHelper.doRequest()
        }catch (e: Exception){
            // Every Exception is printed and swallowed here, so callers must check for Unit.
            println("Caught doRequest exception: $e")
            Unit
        }
    }

}
