/*
 * Pairs a result set with a CalendarRowMapper bound to that same result set.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

@Suppress("CAST_NEVER_SUCCEEDS", "DEPRECATION", "FunctionName")
internal fun CalendarResultSetMapper(resultSet: ResultSet) = com.b.a.a.a.b(resultSet, com.mineza.core.db.dao.CalendarRowMapper(resultSet))
