/*
 * Binds an object id string to the first placeholder, runs the query without suspending, and
 * copies the first column of the first row into the caller's long holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

private class ContentEntryUidFromXapiObjectIdBlock(
    private val objectId: String,
    private val _result: Ref.LongRef
) {
    operator fun invoke(_stmt: PreparedStatement) {
        _stmt.setString(1, objectId)
        val _resultSet = _stmt.executeQuery()
        _resultSet.useResults { _resultSet ->
            if (_resultSet.next()) {
                // A NULL value arrives as 0 from getLong; with no row, the holder keeps its
                // previous value.
                val tmp_result = _resultSet.getLong(1)
                _result.element = tmp_result
            }
        }
    }
}
