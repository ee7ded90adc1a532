package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * Binds newGroup, changeTime, personUid and oldGroup to the update statement, runs it and stores
 * the number of updated rows in result.
 */
internal suspend fun PreparedStatement.moveGroup(newGroup: Long, changeTime: Long, personUid: Long, oldGroup: Long, result: Ref.IntRef) {
    // Indices 1 to 4 must follow the placeholder order of the prepared statement.
    setLong(1, newGroup)
    setLong(2, changeTime)
    setLong(3, personUid)
    setLong(4, oldGroup)
    // The count goes into result because the function returns nothing.
    result.element = executeUpdateAsyncKmp()
}
