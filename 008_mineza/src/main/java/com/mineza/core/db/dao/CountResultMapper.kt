/*
 * Reads column 1 of the first row as an Int with IntFirstColumnReader, passing 0 to firstOrDefault
 * as the default.
 */
package com.mineza.core.db.dao

import com.sqlutil.resultset.ext.firstOrDefault
import java.sql.ResultSet

internal object CountResultMapper : (ResultSet) -> Int {
    override fun invoke(resultSet: ResultSet): Int = resultSet.firstOrDefault(0, IntFirstColumnReader(resultSet))
}
