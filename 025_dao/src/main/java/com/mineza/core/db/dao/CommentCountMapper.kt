/*
 * Maps a count result set to an Int, reading column 1 through IntFirstColumnMapper.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

object CommentCountMapper : (ResultSet) -> Int  {
    override fun invoke(p1: ResultSet): Int {
        return com.sqlhelper.jdbc.ext.ResultSetExt.mapNextRow(p1, 0, IntFirstColumnMapper(p1))
    }
}
