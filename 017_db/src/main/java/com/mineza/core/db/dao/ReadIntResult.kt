/*
 * Uses the same mapping as ReadCountResult: column 1 is read as an Int, with 0 passed as the
 * default.
 */
package com.mineza.core.db.dao

import com.dbutils.jdbc.ext.mapResultOrDefault
import java.sql.ResultSet

internal object ReadIntResult: (ResultSet) -> Int {
    override fun invoke(resultSet2: ResultSet): Int = resultSet2.mapResultOrDefault(0) { resultSet2.getInt(1) }
}
