/*
 * Suspending statement callback for the live-data lookup: binds cjUid to the first placeholder,
 * awaits the query, and lets ContentJobDaoJdbcFindLiveDataByUidResult put the matched ContentJob
 * into liveResult.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentJob
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class ContentJobDaoJdbcFindLiveDataByUidQuery(
    private val cjUid: Long,
    private val liveResult: Ref.ObjectRef<ContentJob?>
) : suspend (PreparedStatement) -> Unit {
    override suspend fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, cjUid)
        val resultSet = stmt.executeQueryAsyncKmp()
        resultSet.useResults(ContentJobDaoJdbcFindLiveDataByUidResult(liveResult))
    }
}
