package com.mineza.core.db.dao.xapi

import com.database.jdbc.ext.ResultSetColumns
import java.sql.ResultSet

/**
 * Reads the first column of the next row as an Int, or 0 when there is no row.
 */
internal object CountRowMapper
    : (ResultSet) -> Int{
    override fun invoke(resultSet: ResultSet): Int {
        // An empty result gives the default 0. Only the first row is read, and only its first
        // column.
        return ResultSetColumns.mapNextRow(resultSet, 0){ _ ->
return@mapNextRow resultSet.getInt(1)
}
    }

}
