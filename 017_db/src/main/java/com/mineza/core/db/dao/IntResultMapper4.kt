/*
 * Reads column 1 of the result set as an Int through ResultSetMapper.readValue, passing 0
 * alongside.
 */
package com.mineza.core.db.dao

import com.dbmapper.resultset.ext.ResultSetMapper
import java.sql.ResultSet

internal object IntResultMapper4: (ResultSet)->Int {

    override fun invoke(rs: ResultSet): Int {
        return ResultSetMapper.readValue<Int>(rs, 0) { rs.getInt(1) }
    }

}
