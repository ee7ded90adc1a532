/*
 * Returns, when invoked, a message text combining the database's string form with the context
 * string passed at construction.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.door.DoorDatabase

/**
 * Log message helper for StatementDao/findSessionsByPersonAndContent repo

 */
class FindSessionsByPersonAndContentReplicateLog(private val database: DoorDatabase, private val context: String) : () -> Any {

    override fun invoke(): Any {
        return "${database}: repoHttpRequestWithFallback: exception for $context"
    }

}
