/*
 * Reads a single count from a result set with CountRowMapper, passing 0 as the mapRowOrDefault
 * default.
 */
package com.mineza.core.db.dao

import com.jdbchelpers.resultset.ext.mapRowOrDefault
import java.sql.ResultSet

internal object CommentCountMapper : (ResultSet) -> Int{
    override fun invoke(resultSet: ResultSet) : Int{
        return resultSet.mapRowOrDefault(0, CountRowMapper(resultSet))
    }
}
