/*
 * Maps a ResultSet to one Int by calling ResultSetMapper.mapFirstOrDefault with 0 as the default
 * and an IntColumnExtractor bound to the same ResultSet.
 */
package com.mineza.core.db.dao

import com.db.resultset.ext.ResultSetMapper
import java.sql.ResultSet

internal object IntResultMapper : (ResultSet) -> Int {

    override fun invoke(p1: ResultSet): Int {
        val resultSet = p1
        return ResultSetMapper.mapFirstOrDefault(resultSet, 0,
                IntColumnExtractor(resultSet))
    }
}
