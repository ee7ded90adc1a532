/*
 * Builds a list of StatementResultEntity from a result set by handing ResultEntityRowMapper, bound
 * to that same set, to mapRows.
 */
package com.mineza.core.db.dao

import com.dbhelper.jdbc.ext.mapRows
import com.mineza.serializers.clazz.StatementResultEntity
import java.sql.ResultSet

internal object ResultEntityListMapper : (ResultSet) -> List<StatementResultEntity> {
    override fun invoke(resultSet: ResultSet): List<StatementResultEntity> =
            resultSet.mapRows(ResultEntityRowMapper(resultSet))
}
