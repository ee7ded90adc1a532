/*
 * Binds postUid to the first placeholder of a statement the caller prepared, runs it, and stores
 * column 1 of the first row in result; with no row, result is left unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

private class GetPostTitleQuery(
    private val postUid: Long,
    private val result: Ref.ObjectRef<String>
) {
    suspend fun invoke(_stmt: PreparedStatement) {
        _stmt.setLong(1, postUid)
        _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
            if (_resultSet.next()) {
                val _entity = _resultSet.getString(1)
                result.element = _entity
            }
        }
    }
}
