/*
 * Returns column one of the captured result set's current row as an Int; getInt yields 0 for SQL
 * NULL.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class IntValueReader(private val resultSet: ResultSet) : Function1<ResultSet, Int> {

    override fun invoke(p1: ResultSet): Int {
        return resultSet.getInt(1)
    }
}
