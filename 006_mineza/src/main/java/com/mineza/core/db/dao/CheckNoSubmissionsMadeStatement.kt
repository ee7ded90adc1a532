/*
 * Binds assignmentUid to the first query parameter, runs the query through executeQueryAsyncKmp
 * and stores the first column of the first row, as a boolean, in _liveResult.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
suspend fun checkNoSubmissionsMadeStatement(_stmt: PreparedStatement, assignmentUid:Long, _liveResult: Ref.BooleanRef): Unit {
 _stmt.setLong(1, assignmentUid)
  _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
    if(_resultSet.next()) {
      val _entity = _resultSet.getBoolean(1)
      _liveResult.element = _entity
    }

  }
}
