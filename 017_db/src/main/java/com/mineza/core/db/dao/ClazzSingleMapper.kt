/*
 * Same shape as ClazzMapper, but it builds rows with ClazzSingleRowReader; ClazzByUidQuery uses it
 * to turn its result set into one nullable ClazzEntity.
 */
package com.mineza.core.db.dao

import com.sqlkit.jdbc.ext.ResultSetMapper
import com.mineza.core.db.entities.ClazzEntity
import java.sql.ResultSet

object ClazzSingleMapper : (java.sql.ResultSet) -> ClazzEntity? {
    override fun invoke(resultSet: ResultSet): ClazzEntity? {
            val rowReader = ClazzSingleRowReader(resultSet)
        return ResultSetMapper.mapNextRow(resultSet, null, rowReader) as ClazzEntity?
    }
}
