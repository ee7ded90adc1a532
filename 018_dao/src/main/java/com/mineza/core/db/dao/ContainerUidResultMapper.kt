/*
 * Reduces a query result set to a single Long via mapNextRow and a ContainerUidRowMapper.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.mapNextRow
import java.sql.ResultSet

object ContainerUidResultMapper : (ResultSet) -> Long  {
    override fun invoke(result: ResultSet): Long {
        return result.mapNextRow(0L, ContainerUidRowMapper(result))
    }
}
