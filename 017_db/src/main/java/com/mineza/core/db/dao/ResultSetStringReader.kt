package com.mineza.core.db.dao

import java.sql.ResultSet

/**
 * Reads the first column of the captured result set; the argument passed in is not used.
 */
internal class ResultSetStringReader(private val rs: ResultSet): (ResultSet) -> String? {
    override operator fun invoke(st: ResultSet): String? {
        // JDBC column indexes start at 1, so this is the first column.
        return rs.getString(1)
    }
}
