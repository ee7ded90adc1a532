/*
 * Maps only the first row of a result set to a nullable Int, using mapFirstRow and
 * IntColumnMapper2.
 */
package com.mineza.core.db.dao

import com.dbtools.jdbc.ext.mapFirstRow
import java.sql.ResultSet

internal class CountResultMapper4(): (ResultSet) -> Int?  {
    override fun invoke(p1: ResultSet): Int? {
        val _result = p1
        val _retVal = mapFirstRow(_result,0,IntColumnMapper2(_result))
        return _retVal
    }
}
