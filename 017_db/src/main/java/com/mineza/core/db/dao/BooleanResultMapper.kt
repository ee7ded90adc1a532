/*
 * Gets a Boolean from the next row through BooleanRowMapper, passing false to mapNextRow alongside
 * it.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.mapNextRow
import java.sql.ResultSet

internal object BooleanResultMapper : (ResultSet) -> Boolean {
    override fun invoke(rs: ResultSet): Boolean {
        return rs.mapNextRow(false, BooleanRowMapper(rs))
    }

}
