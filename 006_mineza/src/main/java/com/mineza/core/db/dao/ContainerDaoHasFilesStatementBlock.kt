/*
 * Binds the content entry uid to the query's only placeholder and runs the query asynchronously.
 * The result set goes to ContainerDaoHasFilesResultHandler, which fills the BooleanRef that
 * ContainerDaoHasFilesBlock later reads.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

internal class ContainerDaoHasFilesStatementBlock(
    private val contentEntryUid: Long,
    private val liveResult: Ref.BooleanRef,
) : suspend (PreparedStatement) -> Unit {
    override suspend fun invoke(_stmt: PreparedStatement) {
        _stmt.setLong(1, contentEntryUid)

        val _result = _stmt.executeQueryAsyncKmp()
        _result.useResults(ContainerDaoHasFilesResultHandler(liveResult))
    }

}
