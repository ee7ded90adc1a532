/*
 * Returns a suspend callback that records the container uid on one content job item, given by
 * cjiUid, asynchronously.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal fun updateContentJobItemContainerStatement(containerUid: Long, cjiUid: Long):
        suspend (PreparedStatement) -> Unit {
    return { _stmt: PreparedStatement ->
        _stmt.setLong(1, containerUid)
        // cjiUid is bound last and picks which row is updated.
        _stmt.setLong(2, cjiUid)
        _stmt.executeUpdateAsyncKmp()
    }
}
