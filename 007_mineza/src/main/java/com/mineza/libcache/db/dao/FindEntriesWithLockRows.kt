/*
 * Maps the rows of a result set into a list of key strings, with one row mapper built on that same
 * result set.
 */
package com.mineza.libcache.db.dao

import com.mineza.door.jdbc.ext.mapRows
import java.sql.ResultSet

internal object FindEntriesWithLockRows: (ResultSet) -> List<String> {
    override fun invoke(result: ResultSet): List<String> {
return result.mapRows(FindEntriesWithLockKeyRow(result))
    }


}
