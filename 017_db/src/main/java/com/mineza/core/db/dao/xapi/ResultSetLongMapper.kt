/*
 * Row mapper that delegates to ResultSetMapper.mapRow with a LongColumnReader over the same result
 * set.
 */
package com.mineza.core.db.dao.xapi

import com.sqlmapper.resultset.ext.ResultSetMapper
import java.sql.ResultSet

internal object ResultSetLongMapper: (ResultSet) -> Long {

    override fun invoke(rs: ResultSet): Long {
        return ResultSetMapper.mapRow(rs, LongColumnReader(rs))
    }

}
