package com.mineza.core.db.dao

import com.door.jdbc.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.composites.ClazzInviteSummary
import java.sql.PreparedStatement

/**
 * Binds the invite token, runs the query and maps the first row of the result.
 */
internal suspend fun PreparedStatement.queryInviteToken(
    _invitetoken: String
) : ClazzInviteSummary? {
    // The token goes to placeholder 1, so it must be the first placeholder in the query's SQL.
    this.setString(1, _invitetoken)
    val _result = executeQueryAsyncKmp()
    // An empty result gives null rather than throwing.
    return _result.useResults(ClazzInviteResultMapper)
}
