/*
 * Reduces a result set to one count by giving mapFirstOr 0 as the fallback and a
 * CountColumnReader.
 */
package com.mineza.core.db.dao

import com.database.resultset.ext.ResultSetMapper
import java.sql.ResultSet

internal object CountResultMapper: (ResultSet) -> Int {
    override fun invoke(rs: ResultSet): Int {
        return ResultSetMapper.mapFirstOr(rs, 0, CountColumnReader(rs))
    }
}
