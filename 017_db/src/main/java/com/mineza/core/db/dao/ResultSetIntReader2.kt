package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.mapNextRow
import java.sql.ResultSet

/**
 * SQL NULL in the first column also gives 0, through getInt.
 */
internal object ResultSetIntReader2 : (ResultSet) -> Int {
    override fun invoke(firstResultSet: ResultSet): Int {
        // Falls back to 0 when there is no row
        return firstResultSet.mapNextRow(0,
                FirstColumnIntReader2(firstResultSet))
    }
}
