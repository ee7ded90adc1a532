/*
 * Maps a result set to an Int by passing 0 and a lambda that reads column 1 to
 * ResultSetMapper.readValue.
 */
package com.mineza.core.db.dao

import com.dbmapper.resultset.ext.ResultSetMapper
import java.sql.ResultSet

internal object CountResultMapper5 : (ResultSet)->Int {

    override fun invoke(resultSet: ResultSet): Int {
        return ResultSetMapper.readValue<Int>(resultSet, 0) {
            resultSet.getInt(1)
        }
    }

}
