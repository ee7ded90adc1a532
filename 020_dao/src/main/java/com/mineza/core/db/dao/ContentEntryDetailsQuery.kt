/*
 * Binds one entry uid into a statement the caller prepared, runs it asynchronously and reads the
 * result back as a single Int through ContentEntryCountMapper.
 */
package com.mineza.core.db.dao

import com.dbsupport.jdbc.ext.useResults
import com.mineza.persistence.jdbc.async.ext.executeQueryAsync
import java.sql.PreparedStatement

internal class ContentEntryDetailsQuery(
    private val entryUid: Long,
    ) {
    suspend operator fun invoke(stmt: PreparedStatement): Int {

        // JDBC parameter indexes start at 1, and the post-increment moves to the next placeholder,
        // so seven binds fill placeholders 1 to 7.
        var _stmtParamIndex = 1

            stmt.setLong(_stmtParamIndex++, entryUid)
            stmt.setLong(_stmtParamIndex++, entryUid)
            stmt.setLong(_stmtParamIndex++, entryUid)
            stmt.setLong(_stmtParamIndex++, entryUid)
            stmt.setLong(_stmtParamIndex++, entryUid)
            stmt.setLong(_stmtParamIndex++, entryUid)
            stmt.setLong(_stmtParamIndex++, entryUid)

        val _result = stmt.executeQueryAsync().useResults(ContentEntryCountMapper)
        return _result
    }
}
