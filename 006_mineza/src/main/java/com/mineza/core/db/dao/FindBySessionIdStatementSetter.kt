/*
 * Binds the session id as the sole query parameter, runs the query without suspending, and passes
 * the rows to FindBySessionIdRowReader, which writes at most one job into the shared holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContainerImportJob
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST", "RemoveExplicitTypeArguments")
internal class FindBySessionIdStatementSetter(
    private val sessionId: String,
    private val result: Ref.ObjectRef<ContainerImportJob?>  
) : Function1<PreparedStatement, Unit> {
  override fun invoke(_stmt: PreparedStatement): Unit {
    var _stmtParamIndex = 1
    _stmt.setString(_stmtParamIndex++, sessionId)
    val _resultSet = _stmt.executeQuery()
    _resultSet.useResults(FindBySessionIdRowReader(result))
  }
}
