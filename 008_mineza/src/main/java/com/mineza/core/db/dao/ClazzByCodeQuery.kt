/*
 * Binds the code string to the statement's first parameter, runs the query as a suspending call
 * and turns the results into an optional Clazz through ClazzEntityMapper.
 */
package com.mineza.core.db.dao

import com.jdbc.util.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsync
import com.mineza.serializers.clazz.Clazz
import java.sql.PreparedStatement

internal class ClazzByCodeQuery(private val code: String): suspend (PreparedStatement) -> Clazz? {
  override suspend operator fun invoke(stmt: PreparedStatement): Clazz? {
    stmt.setString(1, code)
    val _resultSet = stmt.executeQueryAsync()
    return _resultSet.useResults(ClazzEntityMapper)
  }
}
