/*
 * Returns column one of the captured result set's current row as a Boolean, and never consults the
 * set passed in.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class BooleanValueReader(private val resultSet: ResultSet) : Function1<ResultSet, Boolean> {
    override fun invoke(p1: ResultSet): Boolean {
        return resultSet.getBoolean(1)
    }
}
