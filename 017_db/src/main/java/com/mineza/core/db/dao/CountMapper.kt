/*
 * Supplies a single Int from a query result, reading it with IntColumnReader3 over the same result
 * set.
 */
package com.mineza.core.db.dao

import com.sqlhelper.jdbc.ext.ResultSetMapper
import java.sql.ResultSet

object CountMapper :  (ResultSet) -> Int {


    override fun invoke(rs: ResultSet): Int {
        return ResultSetMapper.mapNextRow(rs,0, IntColumnReader3(rs))
    }


}
