/*
 * Binds a DoorQuery's arguments to the prepared statement, using the DAO's database and the
 * statement's connection. It then runs the query and collects every row into the shared list
 * through GetResultsResultSetHandler.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorQuery
import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.Report

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

internal class GetResultsStatement(
    private val query: DoorQuery,
    private val dao: ReportDao_JdbcKt,
    private val result: Ref.ObjectRef<List<Report>>,
) : (PreparedStatement) -> Unit {
    override fun invoke(_stmt: PreparedStatement): Unit {
        query.bindToPreparedStmt(_stmt, dao._db, _stmt.connection)
        _stmt.executeQuery().useResults(GetResultsResultSetHandler(result))
    }
}
