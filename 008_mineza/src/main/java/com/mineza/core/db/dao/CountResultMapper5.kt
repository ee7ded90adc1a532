/*
 * Reads the first column of the result as an Int through mapNextRow, passing 0.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.mapNextRow
import java.sql.ResultSet

internal object CountResultMapper5 : (ResultSet) -> Int {
    override fun invoke(rs: ResultSet):Int {
        return rs.mapNextRow(0) { rs.getInt(1) }
    }
}
