/*
 * Returns a suspend callback that links a content job item, given by cjiUid, to a content entry
 * uid via an asynchronous update.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal fun updateContentEntryUidStatement(contentEntryUid: Long, cjiUid: Long):
        suspend (PreparedStatement) -> Unit {
    return { _stmt: PreparedStatement ->
        _stmt.setLong(1, contentEntryUid)
        _stmt.setLong(2, cjiUid)
        _stmt.executeUpdateAsyncKmp()
    }
}
