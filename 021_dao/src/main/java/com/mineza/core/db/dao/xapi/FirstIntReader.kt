/*
 * Reads column 1 as an Int from the current row of the ResultSet held by the constructor.
 */
package com.mineza.core.db.dao.xapi

import java.sql.ResultSet

internal class FirstIntReader(private val resultSet: ResultSet): (ResultSet) -> Int {

    override fun invoke(p1: ResultSet): Int {
        val i: Int = resultSet.getInt(1)
        return i
    }
}
