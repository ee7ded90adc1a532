/*
 * Returns a suspend callback that stores the connectivity-needed flag for one content job item,
 * using an asynchronous update.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal fun updateConnectivityNeededStatement(connectivityNeeded: Boolean, contentJobItemId: Long):
        suspend (PreparedStatement) -> Unit {
    return { _stmt: PreparedStatement ->
        _stmt.setBoolean(1, connectivityNeeded)
        // The item id goes in the second placeholder, after the flag.
        _stmt.setLong(2, contentJobItemId)
        _stmt.executeUpdateAsyncKmp()
    }
}
