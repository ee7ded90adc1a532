/*
 * Turns a result set into the first-column string of its next row, via ResultSetStringReader.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.mapNextRow
import java.sql.ResultSet

internal object FirstStringMapper: (ResultSet) -> String? {
    override fun invoke(rs: ResultSet): String? {
        return rs.mapNextRow(null, ResultSetStringReader(rs))
    }
}
