/*
 * Binds uid as the only parameter and runs the query through the suspending executeQueryAsyncKmp.
 * FindByUidAsyncResultSetHandler may then set result.element, and the caller reads result after
 * invoke resumes.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ClazzLog
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class FindByUidAsyncStatement(
    private val uid: Long,
    private val result: Ref.ObjectRef<ClazzLog?>,
) : suspend (PreparedStatement) -> Unit {
    override suspend fun invoke(_stmt: PreparedStatement) {
        var _stmtParamIndex = 1
        _stmt.setLong(_stmtParamIndex++, uid)
        val _resultSet = _stmt.executeQueryAsyncKmp()
        _resultSet.useResults(
            FindByUidAsyncResultSetHandler(result)
        )
    }
}
