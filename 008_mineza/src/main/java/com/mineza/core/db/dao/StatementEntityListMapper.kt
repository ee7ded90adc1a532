/*
 * Builds a list of StatementEntity from a result set by handing StatementEntityRowMapper, bound to
 * that same set, to mapRows.
 */
package com.mineza.core.db.dao

import com.dbhelper.jdbc.ext.mapRows
import com.mineza.serializers.clazz.StatementEntity
import java.sql.ResultSet

internal object StatementEntityListMapper : (ResultSet) -> List<StatementEntity> {
    override fun invoke(resultSet: ResultSet): List<StatementEntity> =
            resultSet.mapRows(StatementEntityRowMapper(resultSet))
}
