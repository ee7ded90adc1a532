/*
 * Reads column 1 of the current row as a non-null string key from the result set captured at
 * construction, not from the row argument.
 */
package com.mineza.libcache.db.dao

import com.mineza.door.jdbc.ext.getStringNonNull
import java.sql.ResultSet

internal class FindEntriesWithLockKeyRow(
    private val result: ResultSet
): (ResultSet) -> String {
    override fun invoke(row: ResultSet): String {
return result.getStringNonNull(1)
    }


}
