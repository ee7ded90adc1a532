/*
 * Returns column 1 of the constructor's ResultSet as a Boolean; JDBC's getBoolean gives false for
 * SQL NULL.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class BooleanRowMapper(private val resultSet: ResultSet): (ResultSet) -> Boolean {
    override fun invoke(rs: ResultSet): Boolean {
        return resultSet.getBoolean(1)
    }
}
