/*
 * Reads a boolean from column 1 of the next row of rs through BooleanResultReader.
 */
package com.mineza.core.db.dao

import com.jdbc.resultset.ext.mapNextRow
import java.sql.ResultSet

internal object ResultSetBooleanMapper : (ResultSet) -> Boolean {

    override fun invoke(rs: ResultSet): Boolean {
        return rs.mapNextRow(false, BooleanResultReader(rs))
    }

}
