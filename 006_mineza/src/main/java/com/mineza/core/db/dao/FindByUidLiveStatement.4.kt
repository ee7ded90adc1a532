/*
 * Binds the report uid to the first query parameter and runs the query asynchronously.
 * FindByUidLiveResultSetHandler then reads the result set and fills the shared liveResult
 * reference.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Report

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

internal class FindByUidLiveStatement(
    private val uid: Long,
    private val liveResult: Ref.ObjectRef<Report>,
) {
    suspend operator fun invoke(_stmt: PreparedStatement) {
        _stmt.setLong(1, uid)
        _stmt.executeQueryAsyncKmp().useResults {
            _resultSet ->
            FindByUidLiveResultSetHandler(liveResult)(_resultSet)
        }
    }
}
