/*
 * Binds the active flag, change time and uid in that order, then runs the update asynchronously.
 */
package com.mineza.core.db

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

suspend fun PreparedStatement.updateActiveByUidStatement(
    active: Boolean,
    changeTime: Long,
    sTermsUid: Long
) {
    setBoolean(1, active)
    setLong(2, changeTime)
    setLong(3, sTermsUid)
    executeUpdateAsyncKmp()
}
