/*
 * Suspending form of the find-by-uid callback: binds cjUid to the first placeholder, suspends on
 * executeQueryAsyncKmp, and hands the rows to ContentJobDaoJdbcFindByUidAsyncResult, which fills
 * result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentJob
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class ContentJobDaoJdbcFindByUidAsync(
    private val cjUid: Long,
    private val result: Ref.ObjectRef<ContentJob?>
) : suspend (PreparedStatement) -> Unit {
    override suspend fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, cjUid)
        val resultSet = stmt.executeQueryAsyncKmp()
        resultSet.useResults(ContentJobDaoJdbcFindByUidAsyncResult(result))
    }
}
