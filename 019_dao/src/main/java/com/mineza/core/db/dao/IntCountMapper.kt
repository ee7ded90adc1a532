/*
 * Reads one Int through mapNextRow, with 0 as the default and an IntColumnReader2 over the same
 * set.
 */
package com.mineza.core.db.dao

import com.jdbc.result.ext.mapNextRow
import java.sql.ResultSet

internal object IntCountMapper : (ResultSet) -> Int {
    override fun invoke(rs: ResultSet): Int {
        return rs.mapNextRow(0, IntColumnReader2(rs))
    }

}
