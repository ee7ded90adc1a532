/*
 * Binds assignmentUid and submitterUid to parameters 1 and 2, runs the query asynchronously and
 * writes the first row's first column, read as an Int, into _result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
suspend fun countFileSubmissionFromStudentStatement(_stmt: PreparedStatement, assignmentUid:Long,
    submitterUid:Long, _result: Ref.IntRef): Unit {
 _stmt.setLong(1, assignmentUid)
  _stmt.setLong(2, submitterUid)
  _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
    if(_resultSet.next()) {
      val _entity = _resultSet.getInt(1)
      _result.element = _entity
    }

  }
}
