/*
 * Synchronous counterpart of FindByUidAsyncStatement: it binds uid as the only parameter, runs
 * executeQuery on the calling thread, and lets FindByUidResultSetHandler fill result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ClazzLog
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class FindByUidStatementHandler(
    private val uid: Long,
    private val result: Ref.ObjectRef<ClazzLog?>,
) : (PreparedStatement) -> Unit {
    override fun invoke(_stmt: PreparedStatement) {
        var _stmtParamIndex = 1
        _stmt.setLong(_stmtParamIndex++, uid)
        val _result = _stmt.executeQuery()
        _result.useResults(
            FindByUidResultSetHandler(result)
        )
    }
}
