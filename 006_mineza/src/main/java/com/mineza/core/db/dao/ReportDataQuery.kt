/*
 * Suspending callback that first binds the DoorQuery's arguments to the statement, using the DAO's
 * database and the statement's own connection. It then executes the query and lets
 * ReportDataResultSetReader append rows to the shared list.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorQuery
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

class ReportDataQuery(
  private val query: DoorQuery,
  private val dao: StatementDao_JdbcKt,
  private val _result: Ref.ObjectRef<MutableList<StatementDao.ReportData>>,
) : suspend (PreparedStatement) -> Unit {
  override suspend operator fun invoke(_stmt: PreparedStatement) {
    val _conn = _stmt.connection
    // Binding has to happen before execution, or the query would run with its placeholders still
    // unset.
    query.bindToPreparedStmt(_stmt, dao._db, _conn)
    val _resultSet = _stmt.executeQueryAsyncKmp()
    _resultSet.useResults(ReportDataResultSetReader(_result))
  }
}
