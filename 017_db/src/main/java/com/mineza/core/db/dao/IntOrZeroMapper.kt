/*
 * Reads column 1 of the next row as an Int through mapNextRow, with 0 passed as the fallback; a
 * SQL NULL also yields 0 from getInt.
 */
package com.mineza.core.db.dao

import com.dbkit.jdbc.ext.mapNextRow
import java.sql.ResultSet

internal object IntOrZeroMapper: (ResultSet) -> Int {

    override fun invoke(resultSet: ResultSet): Int {
        return mapNextRow(resultSet, 0) {
            resultSet.getInt(1)
        }
    }
}
