package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.mapNextRow
import java.sql.ResultSet

/**
 * Reads the first column of the next row as a String, or null when there is no row.
 */
object StringColumnMapper: (ResultSet) -> String? {
    override fun invoke(rs: ResultSet): String? {
        // Only the first row is read and any further rows are ignored; with no row at all the null
        // default is returned.
        return rs.mapNextRow(null) { rs.getString(1) }
    }

}
