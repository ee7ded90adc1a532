/*
 * Binds thirty-three positional parameters from a node id, a most-recent value, a verb string, a
 * filter code and limit and offset values. It runs the statement asynchronously and returns one
 * PersonWithAttempts per row as built by AttemptListMapper.
 */
package com.mineza.core.db.dao.xapi

import com.database.jdbc.ext.ResultSetColumns
import com.mineza.db.jdbc.ext.QueryExecutor
import com.mineza.model.db.composites.PersonWithAttempts
import java.sql.PreparedStatement

/**
 * Binds the query parameters, runs the query and maps every row to a PersonWithAttempts.
 */
internal class ContextStatementListQuery(private val nodeId: Long,
                                         private val statementMostRecentOnly: Long,
                                         private val statementVerb: String,
                                         private val filterCode: Int,
                                         private val limitValue: Int, private val offsetValue: Int)
    : suspend (PreparedStatement) -> List<PersonWithAttempts> {


    override suspend fun invoke(stmt: PreparedStatement): List<PersonWithAttempts> {
// Order must match the SQL placeholders. nodeId goes to 1–7, 9, 17, 19, 21, 25, 27 and 29, and
// statementMostRecentOnly to 8 and 10–13. statementVerb is bound as a string at 14 and 15, and
// filterCode at 16, 18, 20, 22–24, 26, 28, 30 and 31.
stmt.setLong(1, nodeId)
stmt.setLong(2, nodeId)
stmt.setLong(3, nodeId)
stmt.setLong(4, nodeId)
stmt.setLong(5, nodeId)
stmt.setLong(6, nodeId)
stmt.setLong(7, nodeId)
stmt.setLong(8, statementMostRecentOnly)
stmt.setLong(9, nodeId)
stmt.setLong(10, statementMostRecentOnly)
stmt.setLong(11, statementMostRecentOnly)
stmt.setLong(12, statementMostRecentOnly)
stmt.setLong(13, statementMostRecentOnly)
stmt.setString(14, statementVerb)
stmt.setString(15, statementVerb)
stmt.setInt(16, filterCode)
stmt.setLong(17, nodeId)
stmt.setInt(18, filterCode)
stmt.setLong(19, nodeId)
stmt.setInt(20, filterCode)
stmt.setLong(21, nodeId)
stmt.setInt(22, filterCode)
stmt.setInt(23, filterCode)
stmt.setInt(24, filterCode)
stmt.setLong(25, nodeId)
stmt.setInt(26, filterCode)
stmt.setLong(27, nodeId)
stmt.setInt(28, filterCode)
stmt.setLong(29, nodeId)
stmt.setInt(30, filterCode)
stmt.setInt(31, filterCode)
// limitValue and offsetValue are bound last, at 32 and 33, after every filter slot.
stmt.setInt(32, limitValue)
stmt.setInt(33, offsetValue)

                return ResultSetColumns.useResults(QueryExecutor.executeQueryAsync(stmt), AttemptListMapper)}

}
