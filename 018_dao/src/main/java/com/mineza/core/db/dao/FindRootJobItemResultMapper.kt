/*
 * Maps a result set to one ContentJobItem through FindRootJobItemRowMapper; null is the first
 * argument passed to mapNextRow.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.lib.db.entities.ContentJobItem
import java.sql.ResultSet

object FindRootJobItemResultMapper : (ResultSet) -> ContentJobItem?  {
    override fun invoke(result: ResultSet): ContentJobItem? {
        return result.mapNextRow(null, FindRootJobItemRowMapper(result))
    }
}
