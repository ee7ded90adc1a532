/*
 * Turns an EXISTS result set into a Boolean by reading column 1, with false passed as the nullVal
 * fallback.
 */
package com.mineza.core.db.dao

import com.db.jdbc.ext.readOrDefault
import java.sql.ResultSet

internal object ScopedGrantExistsMapper: (ResultSet) -> Boolean {
    override fun invoke(rs: ResultSet): Boolean {
        return readOrDefault(rs, nullVal = false, reader = BooleanColumnReader(rs))
    }
}
