/*
 * Fills thirty positional parameters of a prepared statement from the constructor values. It then
 * runs the statement asynchronously through QueryExecutor.executeQueryAsync and converts the rows
 * into StatementContext objects with ActivityRowListMapper.
 */
package com.mineza.core.db.dao.xapi

import com.database.jdbc.ext.ResultSetColumns
import com.mineza.db.jdbc.ext.QueryExecutor
import com.mineza.model.db.composites.xapi.StatementContext
import java.sql.PreparedStatement

/**
 * Binds the query parameters, runs the query and maps every row to a StatementContext.
 */
internal class ActivityStatementListQuery(private val nodeId: Long,
                                          private val statementMostRecentOnly: Long,
                                          private val activityUid: Long,
                                          private val filterCode: Int,
                                          private val limitValue: Int, private val offsetValue: Int)
    : suspend (PreparedStatement) -> List<StatementContext> {


    override suspend fun invoke(stmt: PreparedStatement): List<StatementContext> {
// Indices must match the placeholder order of the prepared SQL. nodeId goes to 1 and to every even
// index from 4 to 16, and statementMostRecentOnly to 2, 3 and every odd index from 5 to 17.
// activityUid fills 18 to 22 and filterCode fills 23 to 28.
stmt.setLong(1, nodeId)
stmt.setLong(2, statementMostRecentOnly)
stmt.setLong(3, statementMostRecentOnly)
stmt.setLong(4, nodeId)
stmt.setLong(5, statementMostRecentOnly)
stmt.setLong(6, nodeId)
stmt.setLong(7, statementMostRecentOnly)
stmt.setLong(8, nodeId)
stmt.setLong(9, statementMostRecentOnly)
stmt.setLong(10, nodeId)
stmt.setLong(11, statementMostRecentOnly)
stmt.setLong(12, nodeId)
stmt.setLong(13, statementMostRecentOnly)
stmt.setLong(14, nodeId)
stmt.setLong(15, statementMostRecentOnly)
stmt.setLong(16, nodeId)
stmt.setLong(17, statementMostRecentOnly)
stmt.setLong(18, activityUid)
stmt.setLong(19, activityUid)
stmt.setLong(20, activityUid)
stmt.setLong(21, activityUid)
stmt.setLong(22, activityUid)
stmt.setInt(23, filterCode)
stmt.setInt(24, filterCode)
stmt.setInt(25, filterCode)
stmt.setInt(26, filterCode)
stmt.setInt(27, filterCode)
stmt.setInt(28, filterCode)
// limitValue and offsetValue take the last two slots, 29 and 30.
stmt.setInt(29, limitValue)
stmt.setInt(30, offsetValue)

                // The call suspends while the query runs, and useResults receives the result set
                // together with the mapper that builds the returned list.
                return ResultSetColumns.useResults(QueryExecutor.executeQueryAsync(stmt), ActivityRowListMapper)}

}
