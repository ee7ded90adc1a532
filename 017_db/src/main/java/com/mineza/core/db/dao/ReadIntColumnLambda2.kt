/*
 * Reads column 1 as an Int from the result set given to the constructor, not from the argument.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class ReadIntColumnLambda2(private val _rs: ResultSet) : Function1<ResultSet, Int> {
    override fun invoke(rs: ResultSet): Int {
        return _rs.getInt(1)
    }
}
