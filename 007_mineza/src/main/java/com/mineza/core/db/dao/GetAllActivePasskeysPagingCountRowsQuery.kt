/*
 * Binds uid to the first placeholder and returns column 1 of the row that mapNextRow reads as an
 * Int, with 0 as that call's default.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.door.jdbc.ext.useResults

suspend fun getAllActivePasskeysPagingCountRowsQuery(
    _stmt: java.sql.PreparedStatement,
    uid: Long,
): Int {
    _stmt.setLong(1, uid)
    return _stmt.executeQueryAsyncKmp().useResults { _result ->
        _result.mapNextRow(0) {
            _result.getInt(1)
        }
    }
}
