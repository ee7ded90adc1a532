/*
 * Reads column 1 as an Int, giving 0 to mapResultOrDefault as the default.
 */
package com.mineza.core.db.dao

import com.dbutils.jdbc.ext.mapResultOrDefault
import java.sql.ResultSet

internal object ReadCountResult: (ResultSet) -> Int {
    override fun invoke(resultSet2: ResultSet): Int = resultSet2.mapResultOrDefault(0) { resultSet2.getInt(1) }
}
