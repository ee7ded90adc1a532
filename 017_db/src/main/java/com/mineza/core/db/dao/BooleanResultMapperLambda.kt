/*
 * Maps a result set's next row to a Boolean via mapNextRow, using a BooleanColumnReaderLambda
 * bound to the same set and false.
 */
package com.mineza.core.db.dao

import com.jdbcutil.resultset.ext.ResultSetMapper
import java.sql.ResultSet

internal object BooleanResultMapperLambda : (ResultSet) -> Boolean {
    override fun invoke(rs: ResultSet): Boolean {
        return ResultSetMapper.mapNextRow<Boolean, BooleanColumnReaderLambda>(
            rs,
            false,
            BooleanColumnReaderLambda(resultSet = rs)
        ) as Boolean
    }
}
