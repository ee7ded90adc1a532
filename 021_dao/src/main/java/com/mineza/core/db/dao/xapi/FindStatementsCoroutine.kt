/*
 * Binds a content entry uid and a person uid to twelve positional parameters of a prepared
 * statement, runs it asynchronously and turns the rows into Statement objects through
 * StatementListMapperLambda.
 */
package com.mineza.core.db.dao.xapi

import com.door.common.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.xapi.Statement
import java.sql.PreparedStatement

internal class FindStatementsCoroutine(
        private val contentEntryUid: Long,
        private val personUid: Long) : suspend (PreparedStatement) -> List<Statement> {

    override suspend fun invoke(_stmt: PreparedStatement): List<Statement> {
        with(_stmt) {
            // Indexes must match the placeholder order of the SQL: personUid goes only at 2 and 8,
            // and every other index takes contentEntryUid.
            setLong(1, contentEntryUid)
            setLong(2, personUid)
            setLong(3, contentEntryUid)
            setLong(4, contentEntryUid)
            setLong(5, contentEntryUid)
            setLong(6, contentEntryUid)
            setLong(7, contentEntryUid)
            setLong(8, personUid)
            setLong(9, contentEntryUid)
            setLong(10, contentEntryUid)
            setLong(11, contentEntryUid)
            setLong(12, contentEntryUid)
        }
        val _result = _stmt.executeQueryAsyncKmp()
        return _result.useResults(StatementListMapperLambda)
    }
}
