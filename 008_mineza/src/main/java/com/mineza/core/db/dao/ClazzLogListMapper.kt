/*
 * Builds a list of ClazzLog objects by giving mapRows a ClazzLogRowMapper that is bound to that
 * same result set.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import com.jdbc.resultset.ext.mapRows
import com.mineza.serializers.clazz.ClazzLog

internal object ClazzLogListMapper:
        (ResultSet) -> List<ClazzLog> {

    override fun invoke(rs: ResultSet): List<ClazzLog>{
        val retVal = rs.mapRows(ClazzLogRowMapper(rs))
        return retVal
    }
}
