/*
 * Reads a Long from a result set's first row through LongRowReader, with 0L as the default.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.readFirstRow
import java.sql.ResultSet

object LongResultMapper2 : (ResultSet) -> Long {
    override fun invoke(resulSet : ResultSet) : Long{
        return resulSet.readFirstRow (0L, LongRowReader(resulSet))
    }
}
