/*
 * Turns a result set into one Int read from the first column, passing 0 to mapNextRow.
 */
package com.mineza.core.db.dao

import com.resultset.jdbc.ext.mapNextRow
import java.sql.ResultSet

internal object IntResultMapper2 : (ResultSet) -> Int {
    override fun invoke(resultSet: ResultSet): Int {
        return resultSet.mapNextRow(0, IntColumnReader(resultSet))
    }
}
