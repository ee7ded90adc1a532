/*
 * Binds cjUid to the statement, runs the query and passes the rows to
 * ContentJobDaoJdbcFindByUidResult, which writes any match into result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContentJob
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class ContentJobDaoJdbcFindByUid(
    private val cjUid: Long,
    private val result: Ref.ObjectRef<ContentJob?>
) : (PreparedStatement) -> Unit {
    override fun invoke(stmt: PreparedStatement) {
        // JDBC parameters are 1-based, so index 1 is the first placeholder.
        stmt.setLong(1, cjUid)
        val resultSet = stmt.executeQuery()
        resultSet.useResults(ContentJobDaoJdbcFindByUidResult(result))
    }
}
