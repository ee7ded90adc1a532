/*
 * Maps a result set to a single, possibly null, ClazzMemberName by passing ResultSetMapper.mapRow
 * a ClazzMemberNameRowMapper built on that same set.
 */
package com.mineza.core.db.dao

import com.sqlmapping.jdbc.ext.ResultSetMapper
import com.mineza.data.db.composites.ClazzMemberName
import java.sql.ResultSet

internal object ClazzMemberNameRowsMapper : (ResultSet)-> ClazzMemberName? {

    override fun invoke(resultSet: ResultSet): ClazzMemberName? {
        val retVal = ResultSetMapper.mapRow(resultSet, null, ClazzMemberNameRowMapper(resultSet))
        return retVal
    }
}
