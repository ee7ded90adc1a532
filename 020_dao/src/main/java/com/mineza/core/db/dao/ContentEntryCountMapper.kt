/*
 * Maps a result set to an Int via mapNextRow, with 0 as fallback.
 */
package com.mineza.core.db.dao

import com.dbsupport.jdbc.ext.mapNextRow
import java.sql.ResultSet

internal object ContentEntryCountMapper : (ResultSet) -> Int{
    override fun invoke(p1: ResultSet): Int {
        return p1.mapNextRow(0, ContentEntryCountRowMapper(p1))
    }
}
