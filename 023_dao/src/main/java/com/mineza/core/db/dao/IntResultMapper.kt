package com.mineza.core.db.dao

import com.sql.resultset.ext.mapNextRow
import java.sql.ResultSet

/**
 * Reads only the first column of the first row.
 */
object IntResultMapper : (ResultSet) -> Int {
    override fun invoke(_result: ResultSet): Int {
        // 0 when the result has no row
        return _result.mapNextRow(0, IntColumnReader(_result))
    }

}
