package com.mineza.core.db.dao

import com.jdbcutil.resultset.ext.ResultSetMapper
import java.sql.ResultSet

/**
 * Maps the next row of the result set to a boolean, with false as the
 * default value.
 */
internal val BOOLEAN_MAPPER: (ResultSet) -> Boolean = { resultSet ->
    ResultSetMapper.mapNextRow(resultSet, false, BooleanFirstMapper(resultSet))
}
