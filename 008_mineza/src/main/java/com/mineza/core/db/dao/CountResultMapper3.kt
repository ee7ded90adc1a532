/*
 * Reads a single count from a result set by passing 0 and a CountColumnReader2, built on that same
 * result set, to readSingle.
 */
package com.mineza.core.db.dao

import com.dbutil.resultset.ext.readSingle
import java.sql.ResultSet

internal object CountResultMapper3: (ResultSet) -> Int {
    override fun invoke(resultSet: ResultSet): Int {
        return resultSet.readSingle(0, CountColumnReader2(resultSet))
    }
}
