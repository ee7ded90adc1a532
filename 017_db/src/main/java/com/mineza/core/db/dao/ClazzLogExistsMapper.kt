/*
 * Reads the single EXISTS value from the next result row by handing mapNextRow a
 * BooleanColumnMapper and false.
 */
package com.mineza.core.db.dao

import com.sqlutil.jdbc.ext.mapNextRow
import java.sql.ResultSet

object ClazzLogExistsMapper : Function1<ResultSet, Boolean> {

    override fun invoke(resultSet: ResultSet): Boolean {
        return mapNextRow(resultSet, false, BooleanColumnMapper(resultSet))
    }
}
