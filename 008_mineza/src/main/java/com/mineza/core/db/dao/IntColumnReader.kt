/*
 * Reads column one of the current row as an Int from the captured result set, not the argument.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

internal class IntColumnReader(val _result: ResultSet) : (ResultSet) -> Int {

    override operator fun invoke(_numRecords: ResultSet): Int {
        return _result.getInt(1)
    }

}
