package com.mineza.core.db.dao

import com.resultset.util.mapping.mapNextRow
import java.sql.ResultSet

// Reads the first column of the result as a String, with null as the default.
object StringResultMapper : Function1<ResultSet, String?> {
    override operator fun invoke(rs: ResultSet): String? {
        // Maps only the next row; any later rows are not read.
        return rs.mapNextRow(null) { rs.getString(1) } as String?
    }
}
