/*
 * Reduces a result set to one Long read by LongColumnReader, passing 0L to mapSingle as the
 * default.
 */
package com.mineza.core.db.dao

import com.door.resultset.ext.mapSingle
import java.sql.ResultSet

internal object LongSingleResultMapper : (ResultSet) -> Long {
    public override fun invoke(p1: ResultSet): Long {
        val _result = p1.mapSingle(0L, LongColumnReader(p1))
        return _result
    }
}
