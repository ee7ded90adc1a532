/*
 * Runs the query of a prepared statement without blocking, then turns each row of the result into
 * a ResultEntity through ResultSetEntityMapperLambda.INSTANCE.
 */
package com.mineza.core.db.dao

import com.common.util.ext.mapRows
import com.mineza.door.jdbc.ext.executeQueryAsync
import com.mineza.lib.db.entities.ResultEntity
import java.sql.PreparedStatement

internal class MapResultSetLambda() {
    suspend fun invoke(statement: PreparedStatement): List<ResultEntity> {
        val resultSet = statement.executeQueryAsync()
        return resultSet.mapRows(ResultSetEntityMapperLambda.INSTANCE)
    }
}
