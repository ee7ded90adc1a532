/*
 * Binds the invite token to a prepared statement, runs it asynchronously and maps the result
 * through ClazzInviteRowMapper. The result is one ClazzInviteWithTimeZone or null.
 */
package com.mineza.core.db.dao

import com.door.common.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.composites.ClazzInviteWithTimeZone
import java.sql.PreparedStatement

internal class ClazzInviteTokenQuery(private val token: String) : suspend (PreparedStatement) -> ClazzInviteWithTimeZone? {
    override suspend fun invoke(p1: PreparedStatement) : ClazzInviteWithTimeZone? {
        // JDBC parameter indexes start at 1, so this fills the statement's first placeholder.
        p1.setString(1, token)
        val _stmt = p1
        val _result = executeQueryAsyncKmp(_stmt)
        return  _result.useResults(ClazzInviteRowMapper)
    }
}
