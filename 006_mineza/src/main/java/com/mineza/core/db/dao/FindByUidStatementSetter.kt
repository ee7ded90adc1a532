/*
 * Binds uploadId as the single Long parameter at JDBC index 1, runs the query without suspending,
 * and lets FindByUidRowReader store the first matching job, if any, in the shared holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContainerImportJob
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST", "RemoveExplicitTypeArguments")
internal class FindByUidStatementSetter(
    private val uploadId: Long,
    private val result: Ref.ObjectRef<ContainerImportJob?>  
) : Function1<PreparedStatement, Unit> {
  override fun invoke(_stmt: PreparedStatement): Unit {
    var _stmtParamIndex = 1
    _stmt.setLong(_stmtParamIndex++, uploadId)
    val _resultSet = _stmt.executeQuery()
    _resultSet.useResults(FindByUidRowReader(result))
  }
}
