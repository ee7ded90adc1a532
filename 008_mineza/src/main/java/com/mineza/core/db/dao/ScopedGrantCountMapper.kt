/*
 * Maps a count query's result set to an Int by reading column 1 through IntColumnReader2, with 0
 * passed as the nullVal fallback.
 */
package com.mineza.core.db.dao

import com.db.jdbc.ext.readOrDefault
import java.sql.ResultSet

internal object ScopedGrantCountMapper: (ResultSet) -> Int {
    override fun invoke(rs: ResultSet): Int {
        return readOrDefault(rs, nullVal = 0, reader = IntColumnReader2(rs))
    }
}
