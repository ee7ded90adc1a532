/*
 * Turns a result set into a Boolean through ScopedGrantExistsColumnReader, with false passed as
 * the nullVal fallback.
 */
package com.mineza.core.db.dao

import com.db.jdbc.ext.readOrDefault
import java.sql.ResultSet

internal object ScopedGrantPairExistsMapper: (ResultSet) -> Boolean {
    override fun invoke(rs: ResultSet): Boolean {
        return readOrDefault(rs, nullVal = false, reader = ScopedGrantExistsColumnReader(rs))
    }
}
