/*
 * Reads a result set into a list of ScopedGrant with readRows, using a ScopedGrantRowMapper bound
 * to that same result set.
 */
package com.mineza.core.db.dao

import com.db.jdbc.ext.readRows
import com.mineza.serializers.clazz.ScopedGrant
import java.sql.ResultSet

internal object ScopedGrantListMapper: (ResultSet) -> List<ScopedGrant> {
    override fun invoke(rs: ResultSet): List<ScopedGrant> {
        return readRows(rs, ScopedGrantRowMapper(rs))
    }
}
