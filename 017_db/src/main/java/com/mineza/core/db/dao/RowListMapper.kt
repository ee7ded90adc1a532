/*
 * Collects every row of a result set into a list by pairing mapRows with a RowMapper built on that
 * set.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.mapRows
import java.sql.ResultSet

object RowListMapper : Function1<ResultSet, List<*>> {

    override fun invoke(resultSet: ResultSet): List<*> {
        return mapRows(resultSet, RowMapper(resultSet))
    }
}
