/*
 * Suspending callback that binds contentJobId to the first placeholder, awaits the query and
 * passes the rows to ContentJobDaoJdbcMeteredResult, which writes a boolean into liveResult.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class ContentJobDaoJdbcMeteredQuery(
    private val contentJobId: Long,
    private val liveResult: Ref.BooleanRef
) : suspend (PreparedStatement) -> Unit {
    override suspend fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, contentJobId)
        val resultSet = stmt.executeQueryAsyncKmp()
        resultSet.useResults(ContentJobDaoJdbcMeteredResult(liveResult))
    }
}
