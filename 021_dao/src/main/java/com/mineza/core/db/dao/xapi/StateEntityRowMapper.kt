/*
 * Passes a ResultSet to mapRows with a StateEntityFromRow bound to that same set, and returns the
 * mapped result typed as Any.
 */
package com.mineza.core.db.dao.xapi

import com.dbkit.jdbc.ext.mapRows
import java.sql.ResultSet

internal object StateEntityRowMapper : (@JvmSuppressWildcards ResultSet) -> @JvmSuppressWildcards Any {

    override fun invoke(resultSet: ResultSet): Any {
        return resultSet.mapRows(StateEntityFromRow(resultSet))
    }
}
