/*
 * Turns a query result into one Int by mapping its next row with CountRowMapper3.
 */
package com.mineza.core.db.dao

import com.dbhelper.jdbc.ext.mapNextRow
import java.sql.ResultSet

internal object CountResultMapper7 : (ResultSet) -> Int {
    override fun invoke(resultSet: ResultSet) =
            resultSet.mapNextRow(0, CountRowMapper3(resultSet))
}
