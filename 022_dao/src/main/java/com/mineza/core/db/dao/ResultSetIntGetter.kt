/*
 * Returns the first column as an Int from the ResultSet given at construction; the ResultSet
 * passed to invoke is not read.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class ResultSetIntGetter(
    private val resultSet: ResultSet
) {
    operator fun invoke(result: ResultSet): Int = resultSet.getInt(1)
}
