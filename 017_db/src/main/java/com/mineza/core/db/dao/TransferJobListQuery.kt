/*
 * Binds one Int to a prepared query, runs it without blocking the caller, and builds a list of
 * TransferJobItem by passing TransferJobListMapper to ResultSetMapper.mapRows.
 */
package com.mineza.core.db.dao

import com.dbmapper.resultset.ext.ResultSetMapper
import com.mineza.dbkit.jdbc.ext.executeQueryAsync
import com.mineza.core.db.entities.TransferJobItem
import java.sql.PreparedStatement

private object TransferJobListQuery {

    suspend operator fun invoke(
        preparedStatement: PreparedStatement,
        param1: Int,
    ): List<TransferJobItem> {
        preparedStatement.setInt(1, param1)
        val resultSet = preparedStatement.executeQueryAsync()
        return ResultSetMapper.mapRows(resultSet, TransferJobListMapper)
    }

}
