/*
 * Turns the first row of a result set into an OfflineItemWithTransferJob by handing mapFirstRow an
 * OfflineItemRowReader over that same set.
 */
package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.mapFirstRow
import com.mineza.model.db.composites.OfflineItemWithTransferJob
import java.sql.ResultSet

internal class OfflineItemRowMapper(): (ResultSet) -> OfflineItemWithTransferJob?  {
    override fun invoke(p1: ResultSet): OfflineItemWithTransferJob? {
        val _result = p1
        return mapFirstRow(_result,null,OfflineItemRowReader(_result))
    }
}
