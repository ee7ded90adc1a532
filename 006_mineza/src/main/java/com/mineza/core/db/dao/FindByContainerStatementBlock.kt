/*
 * Blocking statement block that binds containerUid to the first parameter, runs executeQuery, and
 * hands the rows to FindByContainerResultSetReader, which appends them to the shared result list.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContainerEntryWithContainerEntryFile

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

@Suppress("RemoveRedundantQualifierName", "UNUSED_ANONYMOUS_PARAMETER")
internal class FindByContainerStatementBlock(
    private val containerUid: Long,
    private val result: Ref.ObjectRef<List<ContainerEntryWithContainerEntryFile>>,
) : Function1<PreparedStatement, Unit> {

    override fun invoke(_stmt: PreparedStatement) {
        _stmt.setLong(1, containerUid)
        val _resultSet = _stmt.executeQuery()
        _resultSet.useResults(FindByContainerResultSetReader(result))
    }
}
