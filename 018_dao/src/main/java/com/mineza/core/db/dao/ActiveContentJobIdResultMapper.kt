package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.mapNextRow
import java.sql.ResultSet

/**
 * Find the id of the contentjob currently running for a given contententry
 */
object ActiveContentJobIdResultMapper : (ResultSet) -> Long  {
    override fun invoke(result: ResultSet): Long {
        // An empty result yields 0L, so callers read 0 as no active job.
        return result.mapNextRow(0L, ActiveContentJobIdRowMapper(result))
    }
}
