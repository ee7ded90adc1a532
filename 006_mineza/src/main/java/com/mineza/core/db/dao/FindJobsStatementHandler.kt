/*
 * Runs the prepared job query through the suspending executeQueryAsyncKmp and forwards the result
 * set to FindJobsRowReader, which appends each row to the shared list; no parameters are bound.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContainerImportJob
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST", "RemoveExplicitTypeArguments")
internal class FindJobsStatementHandler(
    private val liveResult: Ref.ObjectRef<MutableList<ContainerImportJob>>  
) {
  public suspend operator fun invoke(_stmt: PreparedStatement): Unit {
    val _resultSet = _stmt.executeQueryAsyncKmp()
    _resultSet.useResults(FindJobsRowReader(liveResult))
  }
}
