/*
 * Reads an Int from the result through IntColumnReader, passing 0 as the default to
 * mapFirstRowOrDefault.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.ResultSetMapper
import java.sql.ResultSet

object CountResultMapper : (ResultSet) -> Int {

    override fun invoke(resultSet: ResultSet): Int {
        return ResultSetMapper.mapFirstRowOrDefault(resultSet, 0, IntColumnReader(resultSet))
    }
}
