/*
 * Returns a suspend callback that sets a new status for all rows tied to one job uid through an
 * asynchronous update.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal fun updateAllStatusesByJobUidStatement(newStatus: Int, jobUid: Long): suspend (PreparedStatement) -> Unit {
    return { _stmt: PreparedStatement ->
        _stmt.setInt(1, newStatus)
        _stmt.setLong(2, jobUid)
        // The statement uses newStatus in two placeholders, so it is bound again at index 3.
        _stmt.setInt(3, newStatus)
        _stmt.executeUpdateAsyncKmp()
    }
}
