/*
 * Reads column 1 of the result set's next row as an Int through FirstIntColumnReader, the same way
 * CountResultMapper2 does.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import com.jdbc.resultset.ext.mapNextRow

internal object IntResultMapper: (ResultSet) -> Int{

    override fun invoke(rs: ResultSet): Int {
        val retVal = rs.mapNextRow(0, FirstIntColumnReader(rs))
        return retVal
    }
}
