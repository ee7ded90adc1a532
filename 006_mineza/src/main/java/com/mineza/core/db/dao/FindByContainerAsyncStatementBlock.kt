/*
 * Suspending statement block that binds containerUid to the first query parameter, runs the query
 * with executeQueryAsyncKmp, and passes the rows to FindByContainerAsyncResultSetReader, which
 * fills the shared result list.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContainerEntryWithContainerEntryFile

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

@Suppress("RemoveRedundantQualifierName", "UNUSED_ANONYMOUS_PARAMETER")
internal class FindByContainerAsyncStatementBlock(
    private val containerUid: Long,
    private val result: Ref.ObjectRef<List<ContainerEntryWithContainerEntryFile>>,
) : suspend (PreparedStatement) -> Unit {

    override suspend fun invoke(_stmt: PreparedStatement) {
        _stmt.setLong(1, containerUid)
        val _resultSet = _stmt.executeQueryAsyncKmp()
        _resultSet.useResults(FindByContainerAsyncResultSetReader(result))
    }
}
