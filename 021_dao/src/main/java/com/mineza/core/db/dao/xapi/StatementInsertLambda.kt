/*
 * Binds seventeen positional parameters of a prepared query from the constructor values, runs it
 * asynchronously and returns the first column of the first row as an Int, or 0 when no row comes
 * back. Several values fill more than one placeholder, so the bind order must match the prepared
 * SQL exactly.
 */
package com.mineza.core.db.dao.xapi

import java.sql.PreparedStatement
import com.db.jdbc.ext.useResults
import com.mineza.database.jdbc.createCompatArrayOf
import com.mineza.database.statement.ext.executeQueryAsync

internal class StatementInsertLambda(
                            private val statementIdHi: Long,
                            private val statementIdLo: Long,
                            private val actorPersonUid: Long,
                            private val verbUid: Long,
                            private val objectUid1: Long,
                            private val description: String?,
                            private val uidList: List<Long>,
                            private val objectType: Int) : suspend (PreparedStatement) -> Int{
    override suspend fun invoke(preparedStatement: PreparedStatement):Int {
        preparedStatement.setLong(1, statementIdHi)
        preparedStatement.setLong(2, statementIdLo)
        preparedStatement.setLong(3, actorPersonUid)
        preparedStatement.setLong(4, verbUid)
        preparedStatement.setLong(5, objectUid1)
        preparedStatement.setString(6, description)
        preparedStatement.setString(7, description)
        // uidList is bound as one BIGINT array created on the statement's own connection; an empty
        // list is passed as a zero-length array.
        preparedStatement.setArray(8, preparedStatement.connection.createCompatArrayOf("BIGINT", uidList.toTypedArray()))
        // statementIdHi is bound again at 9, 11, 12 and 13, verbUid again at 10, and objectType at
        // 14 to 17.
        preparedStatement.setLong(9, statementIdHi)
        preparedStatement.setLong(10, verbUid)
        preparedStatement.setLong(11, statementIdHi)
        preparedStatement.setLong(12, statementIdHi)
        preparedStatement.setLong(13, statementIdHi)
        preparedStatement.setInt(14, objectType)
        preparedStatement.setInt(15, objectType)
        preparedStatement.setInt(16, objectType)
        preparedStatement.setInt(17, objectType)
        // ResultCountReader reads only the first row, so any further rows the query returns are
        // ignored.
        return preparedStatement.executeQueryAsync().useResults(ResultCountReader)
    }

}
