/*
 * Binds registration halves, an activity id and a verb display code into twenty-eight positional
 * parameters and runs the statement asynchronously. It returns the count that CountRowMapper reads
 * from column 1 of the first row, or 0 when no row comes back.
 */
package com.mineza.core.db.dao.xapi

import com.database.jdbc.ext.ResultSetColumns
import com.mineza.db.jdbc.ext.QueryExecutor
import java.sql.PreparedStatement

/**
 * Binds the query parameters, runs the query and reads the count from the first row.
 */
internal class ContextCountQuery(private val statementRegHi: Long,
                                 private val statementRegLo: Long,
                                 private val statementContextActivityId: Long,
                                 private val statementVerbDisplayCode: Int)
    : suspend (PreparedStatement) -> Int {


    override suspend fun invoke(stmt: PreparedStatement): Int {
// statementRegHi goes to 1 and to every even index from 4 to 16, and statementRegLo to 2, 3 and
// every odd index from 5 to 17. The activity id fills 18 to 22 and the verb code fills 23 to 28,
// matching the placeholder order.
stmt.setLong(1, statementRegHi)
stmt.setLong(2, statementRegLo)
stmt.setLong(3, statementRegLo)
stmt.setLong(4, statementRegHi)
stmt.setLong(5, statementRegLo)
stmt.setLong(6, statementRegHi)
stmt.setLong(7, statementRegLo)
stmt.setLong(8, statementRegHi)
stmt.setLong(9, statementRegLo)
stmt.setLong(10, statementRegHi)
stmt.setLong(11, statementRegLo)
stmt.setLong(12, statementRegHi)
stmt.setLong(13, statementRegLo)
stmt.setLong(14, statementRegHi)
stmt.setLong(15, statementRegLo)
stmt.setLong(16, statementRegHi)
stmt.setLong(17, statementRegLo)
stmt.setLong(18, statementContextActivityId)
stmt.setLong(19, statementContextActivityId)
stmt.setLong(20, statementContextActivityId)
stmt.setLong(21, statementContextActivityId)
stmt.setLong(22, statementContextActivityId)
stmt.setInt(23, statementVerbDisplayCode)
stmt.setInt(24, statementVerbDisplayCode)
stmt.setInt(25, statementVerbDisplayCode)
stmt.setInt(26, statementVerbDisplayCode)
stmt.setInt(27, statementVerbDisplayCode)
stmt.setInt(28, statementVerbDisplayCode)
                // An empty result yields 0 rather than an error, because CountRowMapper passes 0
                // as the default to mapNextRow.
                return ResultSetColumns.useResults(QueryExecutor.executeQueryAsync(stmt), CountRowMapper)}

}
