/*
 * Runs a caller-built raw query by binding its arguments onto stmt, using the dao's database and
 * the statement's own connection. GetListResultsReader then turns the rows into the list placed in
 * liveResult.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorQuery
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.StatementEntityWithDisplayDetails
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal suspend fun getListResultsQuery(
    stmt: PreparedStatement,
    rawQuery: DoorQuery,
    dao: StatementDao_JdbcKt,
    liveResult: Ref.ObjectRef<List<StatementEntityWithDisplayDetails>?>,
) {
    rawQuery.bindToPreparedStmt(stmt, dao._db, stmt.connection)
    stmt.executeQueryAsyncKmp().useResults(GetListResultsReader(liveResult))
}
