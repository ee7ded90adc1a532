/*
 * Reads column 1 as an Int from the ResultSet captured at construction, ignoring the argument
 * given to invoke.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class ResultSetIntColumnReader(private val resultSet: ResultSet) : (ResultSet) -> kotlin.Int {

    override operator fun invoke(set: ResultSet):kotlin.Int {
        return resultSet.getInt(0 + 1)
    }
}
