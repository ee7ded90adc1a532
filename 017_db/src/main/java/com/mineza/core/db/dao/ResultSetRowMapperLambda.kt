/*
 * Maps the rows of a result set with mapRows, reading columns through a
 * ResultSetColumnMapperLambda built on that same set.
 */
package com.mineza.core.db.dao

import com.jdbcutil.resultset.ext.ResultSetMapper
import java.sql.ResultSet

internal object ResultSetRowMapperLambda : (ResultSet) -> Any? {
    override fun invoke(rs: ResultSet): Any? {
        return ResultSetMapper.mapRows<Any?>(
            rs,
            ResultSetColumnMapperLambda(resultSet = rs)
        )
    }
}
