/*
 * Binds the same seventeen parameters in the same positions as StatementInsertLambda, plus two Int
 * values at 18 and 19. It then runs the prepared query asynchronously and maps every returned row
 * into a StatementEntityAndRelated. StatementEntityMapper reads columns by label, so the query's
 * select list must use the labels that mapper expects. If any label is missing, mapping fails with
 * an SQLException instead of yielding null fields.
 */
package com.mineza.core.db.dao.xapi

import java.sql.PreparedStatement
import com.db.jdbc.ext.useResults
import com.mineza.database.jdbc.createCompatArrayOf
import com.mineza.database.statement.ext.executeQueryAsync
import com.mineza.model.db.composites.xapi.StatementEntityAndRelated

/**
 * objectUid2 and objectUid3 are Int, unlike the Long uids above, and are bound with setInt.
 */
internal class StatementWithCountsInsertLambda(
                            private val statementIdHi: Long,
                            private val statementIdLo: Long,
                            private val actorPersonUid: Long,
                            private val verbUid: Long,
                            private val objectUid1: Long,
                            private val description: String?,
                            private val uidList: List<Long>,
                            private val objectType: Int,
                            private val objectUid2: Int,
                            private val objectUid3: Int) : suspend (PreparedStatement) -> List<StatementEntityAndRelated>{


    override suspend fun invoke(preparedStatement: PreparedStatement): List<StatementEntityAndRelated> {
        preparedStatement.setLong(1, statementIdHi)
        preparedStatement.setLong(2, statementIdLo)
        preparedStatement.setLong(3, actorPersonUid)
        preparedStatement.setLong(4, verbUid)
        preparedStatement.setLong(5, objectUid1)
        preparedStatement.setString(6, description)
        preparedStatement.setString(7, description)
        // Binds uidList as a single BIGINT array built on the statement's connection, as in
        // StatementInsertLambda.
        preparedStatement.setArray(8, preparedStatement.connection.createCompatArrayOf("BIGINT", uidList.toTypedArray()))
        preparedStatement.setLong(9, statementIdHi)
        preparedStatement.setLong(10, verbUid)
        preparedStatement.setLong(11, statementIdHi)
        preparedStatement.setLong(12, statementIdHi)
        preparedStatement.setLong(13, statementIdHi)
        preparedStatement.setInt(14, objectType)
        preparedStatement.setInt(15, objectType)
        preparedStatement.setInt(16, objectType)
        preparedStatement.setInt(17, objectType)
        // These two binds come after the shared seventeen, so inserting a parameter earlier shifts
        // both positions and must be done in the SQL and here together.
        preparedStatement.setInt(18, objectUid2)
        preparedStatement.setInt(19, objectUid3)
        // StatementEntityListReader turns the rows into the returned list, each row mapped
        // independently by StatementEntityMapper.
        return preparedStatement.executeQueryAsync().useResults(StatementEntityListReader)
    }

}
