/*
 * Reads column 1 of the first row as an Int; 0 is the value given to mapFirstOr otherwise.
 */
package com.mineza.core.db.dao

import com.sqlutil.resultset.ext.mapFirstOr
import java.sql.ResultSet

object CountResultSetMapper {
    operator fun invoke(resultSet: ResultSet): Int = resultSet.mapFirstOr(0) {
        resultSet.getInt(1)
    }
}
