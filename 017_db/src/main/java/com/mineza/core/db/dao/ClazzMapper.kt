/*
 * Stateless mapper that wraps a result set in ClazzRowReader2 and asks ResultSetMapper.mapNextRow
 * for one nullable ClazzEntity.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.ResultSetMapper
import com.mineza.core.db.entities.ClazzEntity
import java.sql.ResultSet

object ClazzMapper : (java.sql.ResultSet) -> ClazzEntity? {
    override fun invoke(resultSet: ResultSet): ClazzEntity? {
            val rowReader = ClazzRowReader2(resultSet)
        return ResultSetMapper.mapNextRow(resultSet, null, rowReader) as ClazzEntity?
    }
}
