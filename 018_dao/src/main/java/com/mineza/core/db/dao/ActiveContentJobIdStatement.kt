package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.useResults
import java.sql.PreparedStatement

/**
 * Find the id of the contentjob currently running for a given contententry
 */
suspend fun PreparedStatement.activeContentJobIdStatement(contentEntryUid: Long): Long  {
    // JDBC indexes start at 1, so the content entry uid fills the first placeholder.
    this.setLong(1, contentEntryUid)
    return this.executeQueryAsyncKmp().useResults{ result ->
        ActiveContentJobIdResultMapper(result)
    }
}
