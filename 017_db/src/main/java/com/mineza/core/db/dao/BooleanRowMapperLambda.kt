/*
 * Maps the next row to a Boolean the same way: mapNextRow reads it through a
 * BooleanRowReaderLambda built on the same result set, passing false.
 */
package com.mineza.core.db.dao

import com.jdbcutil.resultset.ext.ResultSetMapper
import java.sql.ResultSet

internal object BooleanRowMapperLambda : (ResultSet) -> Boolean {
    override fun invoke(rs: ResultSet): Boolean {
        return ResultSetMapper.mapNextRow<Boolean, BooleanRowReaderLambda>(
            rs,
            false,
            BooleanRowReaderLambda(resultSet = rs)
        ) as Boolean
    }
}
