/*
 * Returns a suspend callback that marks whether one content job item's container was processed,
 * using an asynchronous update.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal fun updateContainerProcessedStatement(cjiContainerProcessed: Boolean,
                                              contentJobItemId: Long): suspend (PreparedStatement) -> Unit {
    return { _stmt: PreparedStatement ->
        _stmt.setBoolean(1, cjiContainerProcessed)
        // The item id fills the second placeholder and picks which row changes.
        _stmt.setLong(2, contentJobItemId)
        _stmt.executeUpdateAsyncKmp()
    }
}
