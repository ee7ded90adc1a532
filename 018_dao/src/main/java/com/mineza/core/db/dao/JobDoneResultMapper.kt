/*
 * Reduces a result set to one Boolean via mapNextRow and JobDoneRowMapper, passing false first.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.mapNextRow
import java.sql.ResultSet

object JobDoneResultMapper : (ResultSet) -> Boolean  {
    override fun invoke(result: ResultSet): Boolean {
        return result.mapNextRow(false, JobDoneRowMapper(result))
    }
}
