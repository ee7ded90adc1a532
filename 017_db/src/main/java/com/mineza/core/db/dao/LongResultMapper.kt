/*
 * Maps the next row's first column to a Long, passing 0L as the default.
 */
package com.mineza.core.db.dao

import com.sqlmapper.jdbc.ext.ResultSetMapper
import java.sql.ResultSet

internal object LongResultMapper: (ResultSet) -> Long? {
    override fun invoke(p1: ResultSet): Long? {
        return ResultSetMapper.mapNextRow(p1, 0L, FirstColumnLongReader(p1))
    }
}
