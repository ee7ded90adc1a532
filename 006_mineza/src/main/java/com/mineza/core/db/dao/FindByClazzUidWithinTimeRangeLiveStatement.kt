/*
 * Binds a class uid, a time range and a status filter to a prepared statement and runs the query
 * through the suspending executeQueryAsyncKmp. It then hands the rows to
 * FindByClazzUidWithinTimeRangeLiveResultSetHandler along with the caller's liveResult reference.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ClazzLog
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal class FindByClazzUidWithinTimeRangeLiveStatement(
    private val clazzUid: Long,
    private val fromTime: Long,
    private val toTime: Long,
    private val statusFilter: Int,
    private val liveResult: Ref.ObjectRef<List<ClazzLog>>,
) : suspend (PreparedStatement) -> Unit {
    override suspend fun invoke(_stmt: PreparedStatement) {
        var _stmtParamIndex = 1
        _stmt.setLong(_stmtParamIndex++, clazzUid)
        _stmt.setLong(_stmtParamIndex++, fromTime)
        _stmt.setLong(_stmtParamIndex++, toTime)
        // statusFilter is bound a second time, at position 5, after clazzUid (1), fromTime (2),
        // toTime (3) and the first statusFilter (4), so the SQL's placeholders must follow this
        // order.
        _stmt.setInt(_stmtParamIndex++, statusFilter)
        _stmt.setInt(_stmtParamIndex++, statusFilter)
        val _resultSet = _stmt.executeQueryAsyncKmp()
        _resultSet.useResults(
            FindByClazzUidWithinTimeRangeLiveResultSetHandler(liveResult)
        )
    }
}
