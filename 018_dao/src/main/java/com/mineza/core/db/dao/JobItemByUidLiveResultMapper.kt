/*
 * Maps a result set to a nullable ContentJobItem via mapNextRow and JobItemByUidLiveRowMapper,
 * with null passed as the first argument.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.lib.db.entities.ContentJobItem
import java.sql.ResultSet

object JobItemByUidLiveResultMapper : (ResultSet) -> ContentJobItem?  {
    override fun invoke(result: ResultSet): ContentJobItem? {
        return result.mapNextRow(null, JobItemByUidLiveRowMapper(result))
    }
}
