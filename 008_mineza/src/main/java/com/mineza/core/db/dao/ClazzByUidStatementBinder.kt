/*
 * Binds the clazz uid as a long to the statement's first placeholder, runs the query as a
 * suspending call and maps the results into an optional Clazz with ClazzResultMapper.
 */
package com.mineza.core.db.dao

import com.jdbc.util.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsync
import com.mineza.serializers.clazz.Clazz
import java.sql.PreparedStatement

internal class ClazzByUidStatementBinder(private val clazzUid: Long): suspend (PreparedStatement) -> Clazz? {
  override suspend operator fun invoke(stmt: PreparedStatement): Clazz? {
    stmt.setLong(1, clazzUid)
    val _resultSet = stmt.executeQueryAsync()
    return _resultSet.useResults(ClazzResultMapper)
  }
}
