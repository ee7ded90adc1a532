/*
 * Returns a suspend callback that writes a finish time for one content job item, given by cjiUid,
 * asynchronously.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal fun updateFinishTimeForJobStatement(finishTime: Long, cjiUid: Long):
        suspend (PreparedStatement) -> Unit {
    return { _stmt: PreparedStatement ->
        _stmt.setLong(1, finishTime)
        _stmt.setLong(2, cjiUid)
        _stmt.executeUpdateAsyncKmp()
    }
}
