/*
 * Runs a prepared query and returns the first column of its first row as a Long.
 */
package com.mineza.libcache.db.dao

import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.door.jdbc.ext.useResults
import java.sql.PreparedStatement

internal class TotalEvictableSizeStatement() {

    operator fun invoke(stmt: PreparedStatement): Long {
        return stmt.executeQuery().useResults { _result ->
            _result.mapNextRow(0L) {
                // The column is read by position, and a SQL NULL comes back as 0.
                _result.getLong(1)
            }
        }
    }
}
