/*
 * Blocking statement block that binds containerUid to the first query parameter, runs
 * executeQuery, and passes the rows to FindByContainerWithMd5ResultSetReader to fill the shared
 * result list.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContainerEntryWithMd5

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

@Suppress("RemoveRedundantQualifierName", "UNUSED_ANONYMOUS_PARAMETER")
internal class FindByContainerWithMd5StatementBlock(
    private val containerUid: Long,
    private val result: Ref.ObjectRef<List<ContainerEntryWithMd5>>,
) : Function1<PreparedStatement, Unit> {

    override fun invoke(_stmt: PreparedStatement) {
        _stmt.setLong(1, containerUid)
        val _resultSet = _stmt.executeQuery()
        _resultSet.useResults(FindByContainerWithMd5ResultSetReader(result))
    }
}
