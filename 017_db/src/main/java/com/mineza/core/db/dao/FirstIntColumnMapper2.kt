/*
 * Reads the first column (JDBC index 1) of the current row as an Int; a NULL value gives 0.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class FirstIntColumnMapper2(private val resultSet: ResultSet) :
    (ResultSet) -> kotlin.Int {
    override fun invoke(p1: ResultSet): kotlin.Int {
        return resultSet.getInt(1)
    }
}
